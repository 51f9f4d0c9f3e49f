// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A struct of dynamic properties. */
public class BVector extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
