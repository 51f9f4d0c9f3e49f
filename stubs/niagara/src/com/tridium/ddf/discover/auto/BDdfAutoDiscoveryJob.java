// Stand-in for the Niagara host (com.tridium.ddf.discover.auto): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover.auto;

import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.IDdfDiscoverer;
import com.tridium.ddf.identify.BDdfDeviceId;
import com.tridium.ddf.identify.BIDdfDiscoverParams;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The discovery job: from the preferences' min through getNext() until a step isAfter
 * max, it sends one discovery request per step (the step's getDiscoverRequestType(),
 * with the device being discovered as its device id and this job as its discoverer)
 * and waits for the communicator to report the outcome. What the steps found is kept,
 * without equivalent duplicates, in getDiscovered().
 */
public class BDdfAutoDiscoveryJob extends BJob implements IDdfDiscoverer
{
  /** A job on the network's communicator; deviceId is the device whose points are discovered, or null for devices. */
  public BDdfAutoDiscoveryJob(BDdfNetwork network, BDdfDeviceId deviceId, BDdfAutoDiscoveryPreferences preferences)
  {
    this.network = network;
    this.deviceId = deviceId;
    this.preferences = preferences;
  }

  public BDdfAutoDiscoveryJob() { this(null, null, null); }

  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return preferences; }

  /** What was found so far. */
  public BIDdfDiscoveryObject[] getDiscovered()
  {
    synchronized (found) { return found.toArray(new BIDdfDiscoveryObject[0]); }
  }

  public void run(Context cx) throws Exception
  {
    if (network == null || !network.isRunning() || network.getDdfCommunicator() == null) throw new Exception("network not running");
    BIDdfDiscoverParams params = (BIDdfDiscoverParams)preferences.getMin();
    BIDdfDiscoverParams max = (BIDdfDiscoverParams)preferences.getMax();
    for (int step = 1; !params.isAfter(max); params = params.getNext(), step++)
    {
      BDdfDiscoveryRequest req = (BDdfDiscoveryRequest)params.getDiscoverRequestType().getInstance();
      req.setDeviceId(deviceId);
      req.setDiscoverer(this);
      req.setResponseTimeout(preferences.getTimeout());
      req.setRemainingRetryCount(preferences.getRetryCount());
      log().message("discovery step " + step + ": " + req.getType().getTypeName());
      synchronized (lock)
      {
        done = false;
        failCause = null;
      }
      network.getDdfCommunicator().communicate(req);
      long wait = preferences.getTimeout().getMillis() * (preferences.getRetryCount() + 2) + 120000L;
      long end = System.currentTimeMillis() + wait;
      synchronized (lock)
      {
        while (!done)
        {
          long left = end - System.currentTimeMillis();
          if (left <= 0) throw new Exception("no answer to the discovery request");
          lock.wait(Math.min(left, 500));
        }
        if (failCause != null) throw new Exception(failCause);
      }
    }
    progress(100);
  }

  public BJob getJob() { return this; }

  public void discovered(BIDdfDiscoveryObject[] objects)
  {
    if (objects != null)
    {
      synchronized (found)
      {
        for (BIDdfDiscoveryObject o : objects)
        {
          boolean dup = false;
          for (BIDdfDiscoveryObject f : found) if (f.equivalent(o)) dup = true;
          if (!dup) found.add(o);
        }
      }
      log().message("found " + objects.length);
    }
    synchronized (lock)
    {
      done = true;
      lock.notifyAll();
    }
  }

  public void discoveryFailed(String cause)
  {
    synchronized (lock)
    {
      failCause = cause == null ? "discovery failed" : cause;
      done = true;
      lock.notifyAll();
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfAutoDiscoveryJob.class);

  private final BDdfNetwork network;
  private final BDdfDeviceId deviceId;
  private final BDdfAutoDiscoveryPreferences preferences;
  private final List<BIDdfDiscoveryObject> found = new ArrayList<>();
  private final Object lock = new Object();
  private boolean done;
  private String failCause;
}
