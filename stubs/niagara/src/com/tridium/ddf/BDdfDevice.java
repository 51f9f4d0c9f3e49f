// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.identify.BDdfDeviceId;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.driver.BDevice;

/**
 * A DDF device: identified by its deviceId (a property the subclass declares), pinged
 * by the request type the deviceId names.
 */
public abstract class BDdfDevice extends BDevice implements IDdfPingable
{
  public BDdfIdParams getDeviceId() { return (BDdfIdParams)get("deviceId"); }

  public BDdfNetwork getNetwork() { return (BDdfNetwork)super.getNetwork(); }

  public BDdfCommunicator getDdfCommunicator()
  {
    BDdfNetwork n = getNetwork();
    return n == null ? null : n.getDdfCommunicator();
  }

  /** Sends the ping request the deviceId names, for this device; its outcome pings the device. */
  public void doPing()
    throws Exception
  {
    BDdfDeviceId id = (BDdfDeviceId)getDeviceId();
    BDdfRequest req = (BDdfRequest)id.getPingRequestType().getInstance();
    req.setDeviceId(id);
    if (req instanceof BIDdfPingRequest) ((BIDdfPingRequest)req).setPingableSource(new IDdfPingable[] { this });
    getDdfCommunicator().communicate(req);
  }
}
