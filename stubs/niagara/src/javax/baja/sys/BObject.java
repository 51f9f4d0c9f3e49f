// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** Root of every Niagara object. */
public abstract class BObject
{
  public abstract Type getType();

  public String toString(Context cx) { return super.toString(); }

  public String toString() { return toString(null); }
}
