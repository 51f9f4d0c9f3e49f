// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Base of the ping requests: every outcome pings the pingable sources (the device). */
public abstract class BDdfPingRequest
  extends BDdfRequest
  implements BIDdfPingRequest
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfPingRequest.class);

  public IDdfPingable[] getPingableSource() { return pingableSource; }
  public void setPingableSource(IDdfPingable[] source) { pingableSource = source == null ? new IDdfPingable[0] : source; }

  public boolean getAutoPingOk() { return true; }
  public boolean getAutoPingFailOnError() { return true; }
  public boolean getAutoPingOkLate() { return true; }
  public boolean getAutoPingFailOnTimeout() { return true; }

  private IDdfPingable[] pingableSource = new IDdfPingable[0];
}
