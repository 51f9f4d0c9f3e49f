// Stand-in for the Niagara host (javax.baja.job): not Tridium's code, only what this module calls.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

/** The messages a job records while it runs. */
public class JobLog
{
  /** Records a message. */
  public void message(String msg) { add("message", msg); }

  /** Records a failure. */
  public void failed(String msg) { add("failed", msg); }

  /** Records a success. */
  public void success(String msg) { add("success", msg); }

  /** The entries so far, each as "kind: text". */
  public synchronized String[] getItems() { return items.toArray(new String[0]); }

  private synchronized void add(String kind, String msg)
  {
    items.add(kind + ": " + msg);
  }

  private final List<String> items = new ArrayList<>();
}
