// Stand-in for the Niagara host (com.tridium.ddf.discover): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover;

import javax.baja.job.BJob;

/**
 * What a discovery request reports to (BDdfDiscoveryRequest.getDiscoverer()): the job
 * whose log, progress and preferences it uses, and the outcome of the request. The
 * communicator calls discovered() with a discovery response's data, or discoveryFailed()
 * when the request ends in an error or a timeout.
 */
public interface IDdfDiscoverer
{
  BJob getJob();

  /** The request ended with these objects found (possibly none). */
  void discovered(BIDdfDiscoveryObject[] objects);

  /** The request ended without data: an error response or a timeout. */
  void discoveryFailed(String cause);
}
