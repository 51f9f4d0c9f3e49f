// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A value that can sit in a property slot. */
public abstract class BValue extends BObject
{
  public abstract BValue newCopy();
}
