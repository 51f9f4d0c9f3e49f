// Stand-in for the Niagara host (com.tridium.ddf.comm.defaultComm): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.req.BIDdfRequest;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Transmits for the communicator. forceTransmit writes the request's bytes at once,
 * whatever transaction is open; callers on other threads are serialized.
 */
public abstract class BDdfTransmitter
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfTransmitter.class);

  /** Writes req.toByteArray() out. */
  public void forceTransmit(BIDdfRequest req)
    throws Exception
  {
    byte[] bytes = req.toByteArray();
    if (bytes == null || bytes.length == 0) return;
    synchronized (this)
    {
      writeBytes(bytes);
    }
  }

  /** Writes the bytes to the field bus. */
  protected abstract void writeBytes(byte[] bytes)
    throws Exception;
}
