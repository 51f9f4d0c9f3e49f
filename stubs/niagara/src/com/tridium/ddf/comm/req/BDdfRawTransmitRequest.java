// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Bytes sent as they are; nothing is expected back and no transaction is opened. */
public class BDdfRawTransmitRequest
  extends BDdfRequest
{
  public BDdfRawTransmitRequest() { this(new byte[0]); }

  public BDdfRawTransmitRequest(byte[] bytes) { this.bytes = bytes == null ? new byte[0] : bytes; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfRawTransmitRequest.class);

  public byte[] toByteArray() { return bytes; }

  /** Frames are never given to a raw request. */
  public BIDdfResponse processReceive(IDdfDataFrame frame) { return null; }

  private final byte[] bytes;
}
