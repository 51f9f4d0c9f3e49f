// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An enum value with an ordinal in any range. */
public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return range.isOrdinal(ordinal) ? range.getTag(ordinal) : String.valueOf(ordinal); }
  public BEnumRange getRange() { return range; }
  public boolean equals(Object o) { return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);

  private final int ordinal;
  private final BEnumRange range;
}
