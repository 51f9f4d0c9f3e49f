// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An int value. */
public final class BInteger extends BSimple implements BINumeric
{
  public static final BInteger DEFAULT = new BInteger(0);

  public static BInteger make(int i) { return i == 0 ? DEFAULT : new BInteger(i); }

  private BInteger(int i) { this.i = i; }

  public int getInt() { return i; }
  public double getNumeric() { return i; }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).i == i; }
  public int hashCode() { return i; }
  public String toString(Context cx) { return String.valueOf(i); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);

  private final int i;
}
