// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddf.identify.BDdfDeviceId;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the requests: the device it is for, its response timeout (zero: the
 * receiver's) and how many times it is sent again when no response comes.
 */
public abstract class BDdfRequest
  extends BComponent
  implements BIDdfRequest
{
  /** How long to wait for the response; zero means the receiver's responseTimeout. */
  public static final Property responseTimeout = newProperty(0, BRelTime.DEFAULT, null);
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  /** How many more times the request is sent again when no response comes. */
  public static final Property remainingRetryCount = newProperty(0, 1, null);
  public int getRemainingRetryCount() { return getInt(remainingRetryCount); }
  public void setRemainingRetryCount(int v) { setInt(remainingRetryCount, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfRequest.class);

  public abstract byte[] toByteArray();

  public abstract BIDdfResponse processReceive(IDdfDataFrame frame)
    throws DdfResponseException;

  /** The device the request is for (the one pinged, read or discovered). */
  public BDdfDeviceId getDeviceId() { return deviceId; }
  public void setDeviceId(BDdfDeviceId deviceId) { this.deviceId = deviceId; }

  private BDdfDeviceId deviceId;
}
