// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An immutable value: a copy is the value itself. */
public abstract class BSimple extends BValue
{
  public BValue newCopy() { return this; }

  public Type getType() { return Sys.loadType(getClass()); }
}
