package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The keys a request wants typed next while its transaction stays open:
 * the communicator transmits them and waits for the next frame.
 */
public class BInfinityAckWithData
   extends BDdfResponse
   implements BIDdfTransmitAckResponse, BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityAckWithData.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BInfinityAckWithData(String data) { this.data = data; }

  public byte[] getBytes() { return data.getBytes(); }

  /** More frames are expected: the transaction stays open. */
  public boolean isComplete() { return false; }

  public String toString() { return "BInfinityAckWithData:" + data; }

  private final String data;
}
