// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

/** A response that may be one of several frames: the transaction stays open until one is complete. */
public interface BIDdfMultiFrameResponse
  extends BIDdfResponse
{
  boolean isComplete();
}
