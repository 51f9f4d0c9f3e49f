// Stand-in for the Niagara host (com.tridium.ddf.discover.auto): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover.auto;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;

/**
 * Settings of an automatic discovery: the job steps from min (a discover params)
 * through getNext() until a step isAfter max. Subclasses declare the min, max,
 * timeout and retryCount properties.
 */
public abstract class BDdfAutoDiscoveryPreferences extends BDdfDiscoveryPreferences
{
  public abstract BDdfIdParams getMin();
  public abstract BDdfIdParams getMax();

  /** How long one discovery request may take; 30 s when the subclass declares no timeout. */
  public BRelTime getTimeout()
  {
    BValue v = get("timeout");
    return v instanceof BRelTime ? (BRelTime)v : BRelTime.makeSeconds(30);
  }

  /** Retries of a discovery request that timed out; none when the subclass declares no retryCount. */
  public int getRetryCount()
  {
    BValue v = get("retryCount");
    return v instanceof BInteger ? ((BInteger)v).getInt() : 0;
  }
}
