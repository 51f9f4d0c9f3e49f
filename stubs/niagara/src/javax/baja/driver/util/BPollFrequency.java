// Stand-in for the Niagara host (javax.baja.driver.util): not Tridium's code, only what this module calls.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How often a pollable is polled: at the poll scheduler's fast, normal or slow rate. */
public final class BPollFrequency extends BFrozenEnum
{
  public static final int FAST = 0;
  public static final int NORMAL = 1;
  public static final int SLOW = 2;

  public static final BPollFrequency fast = new BPollFrequency(FAST);
  public static final BPollFrequency normal = new BPollFrequency(NORMAL);
  public static final BPollFrequency slow = new BPollFrequency(SLOW);

  public static final BPollFrequency DEFAULT = normal;

  private BPollFrequency(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
}
