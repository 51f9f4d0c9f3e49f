package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Final response of the device ping: the controller reported OnLine.
 */
public class BInfinityPingResponse
   extends BDdfResponse
   implements BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPingResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public boolean isComplete() { return true; }
}
