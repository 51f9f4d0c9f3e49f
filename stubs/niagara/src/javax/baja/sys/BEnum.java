// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An enumerated value: an ordinal, its tag and the range it belongs to. */
public abstract class BEnum extends BSimple implements BIEnum
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public BEnum getEnum() { return this; }
  public String toString(Context cx) { return getTag(); }
}
