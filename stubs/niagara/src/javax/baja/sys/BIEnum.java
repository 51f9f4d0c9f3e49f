// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** Something that has an enum value. */
public interface BIEnum
{
  BEnum getEnum();
}
