// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

/** A response whose bytes the communicator transmits (an acknowledgement, or the next keys). */
public interface BIDdfTransmitAckResponse
  extends BIDdfResponse
{
  byte[] getBytes();
}
