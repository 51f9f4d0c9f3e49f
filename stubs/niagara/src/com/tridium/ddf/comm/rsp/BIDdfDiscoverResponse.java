// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

import com.tridium.ddf.discover.BIDdfDiscoveryObject;

import javax.baja.sys.Context;

/** A response to a discovery request: what was found, handed to the request's discoverer. */
public interface BIDdfDiscoverResponse
  extends BIDdfResponse
{
  BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx);
}
