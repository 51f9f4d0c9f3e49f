/*
 * Models a reply that carries no payload: getBytes always yields an empty array and isComplete
 * always reports true, so the response counts as finished on its first frame while still taking
 * part in the transmit-acknowledge and multi-frame contracts.
 */
package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityReloadStartResponse
   extends BDdfResponse
   implements BIDdfTransmitAckResponse, BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityReloadStartResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public byte[] getBytes()
  {
    // A fresh zero-length array is returned on every call, so callers never receive data to parse
    // from this response.
    return new byte[0];
  }

  public boolean isComplete() { return true; }
}
