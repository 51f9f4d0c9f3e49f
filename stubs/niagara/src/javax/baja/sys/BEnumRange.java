// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** The ordinals and tags an enum may take. */
public final class BEnumRange extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(new BEnum[0], new String[0]);

  /** A range whose ordinals are 0..n-1 with the given tags. */
  public static BEnumRange make(String[] tags)
  {
    BEnumRange r = new BEnumRange(new BEnum[tags.length], tags.clone());
    for (int i = 0; i < tags.length; i++) r.values[i] = BDynamicEnum.make(i, r);
    return r;
  }

  BEnumRange(BEnum[] values, String[] tags)
  {
    this.values = values;
    this.tags = tags;
  }

  public boolean isOrdinal(int ordinal) { return index(ordinal) >= 0; }

  public String getTag(int ordinal)
  {
    int i = index(ordinal);
    return i >= 0 ? tags[i] : String.valueOf(ordinal);
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  /** The value of an ordinal; a range without it answers a plain value only when not strict. */
  public BEnum get(int ordinal, boolean strict)
  {
    int i = index(ordinal);
    if (i >= 0) return values[i];
    if (strict && values.length > 0) throw new InvalidEnumException(String.valueOf(ordinal));
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag)
  {
    for (int i = 0; i < tags.length; i++) if (tags[i].equals(tag)) return values[i];
    throw new InvalidEnumException(tag);
  }

  private int index(int ordinal)
  {
    for (int i = 0; i < values.length; i++) if (values[i].getOrdinal() == ordinal) return i;
    return -1;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);

  private final BEnum[] values;
  private final String[] tags;
}
