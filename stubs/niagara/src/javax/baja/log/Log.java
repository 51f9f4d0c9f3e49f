// Stand-in for the Niagara host (javax.baja.log): not Tridium's code, only what this module calls.
package javax.baja.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named log. Errors and messages go to standard error; trace lines only while
 * trace is on for the log. Trace is on when the system property {@code baja.log.trace}
 * names the log (a comma separated list, or {@code *} for all).
 */
public class Log
{
  /** The log of that name, made on first use. */
  public static Log getLog(String name)
  {
    return logs.computeIfAbsent(name, Log::new);
  }

  protected Log(String name)
  {
    this.name = name;
    String p = System.getProperty("baja.log.trace", "");
    for (String s : p.split(","))
    {
      s = s.trim();
      if (s.equals("*") || s.equals(name)) traceOn = true;
    }
  }

  public String getLogName() { return name; }

  public boolean isTraceOn() { return traceOn; }

  public void trace(String msg) { if (traceOn) print("TRACE", msg, null); }
  public void message(String msg) { print("MESSAGE", msg, null); }
  public void error(String msg) { print("ERROR", msg, null); }
  public void error(String msg, Throwable e) { print("ERROR", msg, e); }

  private void print(String level, String msg, Throwable e)
  {
    String time;
    synchronized (FORMAT) { time = FORMAT.format(new Date()); }
    synchronized (System.err)
    {
      System.err.println(time + " [" + name + "] " + level + " " + msg);
      if (e != null) e.printStackTrace();
    }
  }

  private static final SimpleDateFormat FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
  private static final ConcurrentHashMap<String, Log> logs = new ConcurrentHashMap<>();

  private final String name;
  private volatile boolean traceOn;
}
