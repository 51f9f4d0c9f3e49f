// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A complex value of frozen properties. */
public abstract class BStruct extends BComplex
{
}
