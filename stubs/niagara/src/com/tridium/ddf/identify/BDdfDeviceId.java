// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

/** Identifies a field device; names the request type that pings it. */
public abstract class BDdfDeviceId extends BDdfIdParams
{
  /** The type of the ping request built by the device's ping action. */
  public abstract Type getPingRequestType();
}
