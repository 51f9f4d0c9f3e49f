// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The station clock and its timers, which invoke an action on a component. */
public final class Clock
{
  /** Milliseconds of a monotonic clock. */
  public static long ticks() { return System.nanoTime() / 1000000L; }

  /** Invokes the action on the component every period, the first time one period from now. */
  public static Ticket schedulePeriodically(BComponent c, BRelTime period, Action a, BValue arg)
  {
    long ms = Math.max(1, period.getMillis());
    return new Ticket(timer.scheduleAtFixedRate(() -> run(c, a, arg), ms, ms, TimeUnit.MILLISECONDS));
  }

  private static void run(BComponent c, Action a, BValue arg)
  {
    try { c.invoke(a, arg, null); }
    catch (Throwable e) { e.printStackTrace(); }
  }

  /** A scheduled timer; cancel stops it. */
  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> f) { this.f = f; }
    public void cancel() { f.cancel(false); }
    private final ScheduledFuture<?> f;
  }

  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });

  private Clock() {}
}
