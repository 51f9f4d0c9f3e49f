// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A double value. */
public final class BDouble extends BSimple implements BINumeric
{
  public static final BDouble DEFAULT = new BDouble(0);

  public static BDouble make(double d) { return new BDouble(d); }

  private BDouble(double d) { this.d = d; }

  public double getDouble() { return d; }
  public double getNumeric() { return d; }
  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).d, d) == 0; }
  public int hashCode() { return Double.hashCode(d); }
  public String toString(Context cx) { return String.valueOf(d); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);

  private final double d;
}
