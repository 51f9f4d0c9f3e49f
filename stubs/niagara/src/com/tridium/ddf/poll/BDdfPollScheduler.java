// Stand-in for the Niagara host (com.tridium.ddf.poll): not Tridium's code, only what this module calls.
package com.tridium.ddf.poll;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Polls the subscribed pollables while it runs: each one right away, then again each
 * time its poll frequency's rate (fastRate, normalRate or slowRate) has passed.
 */
public class BDdfPollScheduler extends BComponent
{
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);

  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  /** The rate of a poll frequency. */
  public BRelTime getRate(BPollFrequency f)
  {
    if (f == BPollFrequency.fast) return getFastRate();
    if (f == BPollFrequency.slow) return getSlowRate();
    return getNormalRate();
  }

  /** Polls the pollable from now on (the first poll right away). */
  public void subscribe(BIPollable p)
  {
    synchronized (due)
    {
      if (!due.containsKey(p)) due.put(p, 0L);
      due.notifyAll();
    }
  }

  public void unsubscribe(BIPollable p)
  {
    synchronized (due) { due.remove(p); }
  }

  public void started()
  {
    Thread t = new Thread(this::loop, "PollScheduler");
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  public void stopped()
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  private void loop()
  {
    while (thread == Thread.currentThread())
    {
      long now = System.currentTimeMillis();
      Map<BIPollable, Long> todo = new LinkedHashMap<>();
      synchronized (due)
      {
        for (Map.Entry<BIPollable, Long> e : due.entrySet())
        {
          if (e.getValue() > now) continue;
          todo.put(e.getKey(), e.getValue());
          e.setValue(now + Math.max(100L, getRate(e.getKey().getPollFrequency()).getMillis()));
        }
      }
      for (BIPollable p : todo.keySet())
      {
        try { p.poll(); }
        catch (Exception e) { e.printStackTrace(); }
      }
      try
      {
        synchronized (due) { due.wait(100); }
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfPollScheduler.class);

  private final Map<BIPollable, Long> due = new LinkedHashMap<>();
  private volatile Thread thread;
}
