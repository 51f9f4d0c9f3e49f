// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.discover.IDdfDiscoverer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the discovery requests: the discoverer (the job) that gets what a discovery
 * response found, or the failure.
 */
public abstract class BDdfDiscoveryRequest
  extends BDdfRequest
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfDiscoveryRequest.class);

  public IDdfDiscoverer getDiscoverer() { return discoverer; }
  public void setDiscoverer(IDdfDiscoverer discoverer) { this.discoverer = discoverer; }

  private IDdfDiscoverer discoverer;
}
