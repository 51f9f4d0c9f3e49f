// Stand-in for the Niagara host (com.tridium.ddfSerial.comm): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial.comm;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;

import java.io.InputStream;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A serial receiver with no framing of its own: by default each frame is what was
 * read until the line went quiet for one read timeout. Subclasses frame the bytes.
 */
public class BDdfSerialNullReceiver
  extends BDdfReceiver
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfSerialNullReceiver.class);

  /** The communicator this receiver belongs to. */
  public BDdfSerialCommunicator getSerialCommunicator()
  {
    return (BDdfSerialCommunicator)getParent();
  }

  protected IDdfDataFrame doReceiveFrame()
    throws Exception
  {
    resetReceiveBuffer();
    while (true)
    {
      InputStream in = getSerialCommunicator().getSerialInputStream();
      if (in == null) throw new java.io.IOException("serial port not open");
      int b = in.read();
      if (b >= 0) getInternalBuffer().write(b);
      else if (getInternalBuffer().getFrameSize() > 0) return getInternalBuffer();
    }
  }
}
