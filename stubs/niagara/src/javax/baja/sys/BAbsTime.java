// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.time.LocalDateTime;
import java.time.ZoneId;

/** An absolute time: the station's wall clock. */
public final class BAbsTime extends BSimple
{
  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }

  private BAbsTime(long millis)
  {
    this.t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
  }

  public int getYear() { return t.getYear(); }
  /** The month (ordinal 0 for January). */
  public BMonth getMonth() { return BMonth.make(t.getMonthValue() - 1); }
  public int getDay() { return t.getDayOfMonth(); }
  public int getHour() { return t.getHour(); }
  public int getMinute() { return t.getMinute(); }
  public int getSecond() { return t.getSecond(); }
  public String toString(Context cx) { return t.toString(); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private final LocalDateTime t;
}
