package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Final response of the enable, disable and auto requests: the controller
 * echoed the command and is back at its R> prompt.
 */
public class BInfinityPointAutoResponse
   extends BDdfResponse
   implements BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointAutoResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public boolean isComplete() { return true; }
}
