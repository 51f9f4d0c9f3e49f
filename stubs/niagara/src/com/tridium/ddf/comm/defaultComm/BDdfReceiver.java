// Stand-in for the Niagara host (com.tridium.ddf.comm.defaultComm): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.DdfDataFrame;
import com.tridium.ddf.comm.IDdfDataFrame;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Receives frames for the communicator: its receive thread calls receiveFrame() over
 * and over. Subclasses read the bytes of one frame in doReceiveFrame(), usually into
 * the internal buffer.
 */
public abstract class BDdfReceiver
  extends BComponent
{
  /** How long a request waits for its response when it names no timeout of its own. */
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(5), null);
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfReceiver.class);

  /** Reads one frame; blocks until there is one. */
  protected abstract IDdfDataFrame doReceiveFrame()
    throws Exception;

  /** Called by the communicator's receive thread. */
  public IDdfDataFrame receiveFrame()
    throws Exception
  {
    return doReceiveFrame();
  }

  /** The frame being filled. */
  public DdfDataFrame getInternalBuffer() { return buffer; }

  /** Empties the frame being filled. */
  public void resetReceiveBuffer() { buffer.reset(); }

  /** Resets the receive statistics; the stand-in keeps none. */
  public void resetStatistics() {}

  private final DdfDataFrame buffer = new DdfDataFrame(1024);
}
