// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

/**
 * A request whose outcome also pings its pingable sources, as its getAutoPing* answers
 * say: a response pings ok, an error or a timeout pings fail.
 */
public interface BIDdfPingRequest
  extends BIDdfRequest
{
  IDdfPingable[] getPingableSource();
  void setPingableSource(IDdfPingable[] source);

  /** A response pings the sources ok. */
  boolean getAutoPingOk();

  /** An error response pings the sources fail. */
  boolean getAutoPingFailOnError();

  /** A late response pings the sources ok. */
  boolean getAutoPingOkLate();

  /** A timeout pings the sources fail. */
  boolean getAutoPingFailOnTimeout();
}
