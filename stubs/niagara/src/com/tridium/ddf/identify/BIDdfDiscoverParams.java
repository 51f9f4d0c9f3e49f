// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

/** One step of a discovery: the request it sends and how steps follow each other. */
public interface BIDdfDiscoverParams
{
  /** The type of the discovery request sent for this step. */
  Type getDiscoverRequestType();

  /** The type of what this step discovers. */
  Type getDiscoveryLeafType();

  BIDdfDiscoverParams getFirst();
  BIDdfDiscoverParams getLast();

  /** The step after this one. */
  BIDdfDiscoverParams getNext();

  /** True when this step comes after the given one. */
  boolean isAfter(BIDdfDiscoverParams params);
}
