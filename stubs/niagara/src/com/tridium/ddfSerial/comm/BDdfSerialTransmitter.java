// Stand-in for the Niagara host (com.tridium.ddfSerial.comm): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial.comm;

import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Transmits a request's bytes on its serial communicator's port. */
public class BDdfSerialTransmitter
  extends BDdfTransmitter
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfSerialTransmitter.class);

  /** The communicator this transmitter belongs to. */
  public BDdfSerialCommunicator getSerialCommunicator()
  {
    return (BDdfSerialCommunicator)getParent();
  }

  protected void writeBytes(byte[] bytes)
    throws Exception
  {
    BDdfSerialCommunicator comm = getSerialCommunicator();
    OutputStream out = comm.getSerialOutputStream();
    if (out == null) throw new IOException("serial port not open");
    if (comm.getLog().isTraceOn()) comm.getLog().trace("transmit " + escape(bytes));
    out.write(bytes);
    out.flush();
  }

  /** The bytes as text, control characters as hex escapes. */
  static String escape(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes)
    {
      int c = b & 0xFF;
      if (c >= 0x20 && c < 0x7F) sb.append((char)c);
      else sb.append(String.format("\\u%04x", c));
    }
    return sb.toString();
  }
}
