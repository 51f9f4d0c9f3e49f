package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.andoverInfinity.identify.BInfinityDeviceDiscoveryObject;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Response of the device discovery: the infinet controllers read from the
 * controller summary (none when the "none defined" dialog came up). The
 * communicator hands them to the discovery job.
 */
public class BInfinityDeviceDiscoverResponse
   extends BDdfResponse
   implements BIDdfDiscoverResponse, BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityDeviceDiscoverResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BInfinityDeviceDiscoverResponse() {}

  public BInfinityDeviceDiscoveryObject[] getDiscoveryData() { return discoveryData; }

  public void setDiscoveryData(BInfinityDeviceDiscoveryObject[] discoveryData)
  {
    this.discoveryData = discoveryData == null ? new BInfinityDeviceDiscoveryObject[0] : discoveryData;
  }

  public BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx)
  {
    BIDdfDiscoveryObject[] objects = new BIDdfDiscoveryObject[discoveryData.length];
    System.arraycopy(discoveryData, 0, objects, 0, discoveryData.length);
    return objects;
  }

  public boolean isComplete() { return true; }

  private BInfinityDeviceDiscoveryObject[] discoveryData = new BInfinityDeviceDiscoveryObject[0];
}
