// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A relative time (a duration) in milliseconds. */
public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000);
  public static final BRelTime MINUTE = new BRelTime(60000);

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return new BRelTime(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return new BRelTime(m * 60000L); }
  public static BRelTime makeHours(int h) { return new BRelTime(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString(Context cx) { return millis + "ms"; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);

  private final long millis;
}
