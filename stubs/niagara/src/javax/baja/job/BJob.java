// Stand-in for the Niagara host (javax.baja.job): not Tridium's code, only what this module calls.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A piece of work run on its own thread, with a log.
 * submit() starts it; join() waits for it to end; run(Context) does the work.
 */
public abstract class BJob extends BComponent
{
  public static final int RUNNING = 0;
  public static final int SUCCESS = 1;
  public static final int FAILED = 2;

  /** The work; a thrown exception fails the job. */
  public abstract void run(Context cx) throws Exception;

  public JobLog log() { return log; }

  /** Reports the progress (0-100). */
  public void progress(int percent) { progress = percent; }
  public int getProgress() { return progress; }

  /** RUNNING until run ends, then SUCCESS or FAILED. */
  public int getJobState() { return state; }

  /** Starts the job on its own thread. */
  public synchronized void submit()
  {
    if (thread != null) return;
    thread = new Thread(() -> runJob(null), "Job:" + getType().getTypeName());
    thread.setDaemon(true);
    thread.start();
  }

  /** Waits up to millis (0: for ever) for a submitted job to end; true when it ended. */
  public boolean join(long millis) throws InterruptedException
  {
    Thread t;
    synchronized (this) { t = thread; }
    if (t != null) t.join(millis);
    return state != RUNNING;
  }

  /** Runs the job on the calling thread and records how it ended. */
  public void runJob(Context cx)
  {
    state = RUNNING;
    try
    {
      run(cx);
      log.success("done");
      state = SUCCESS;
    }
    catch (Exception e)
    {
      log.failed(String.valueOf(e.getMessage() != null ? e.getMessage() : e));
      state = FAILED;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);

  private final JobLog log = new JobLog();
  private volatile int progress;
  private volatile int state = RUNNING;
  private Thread thread;
}
