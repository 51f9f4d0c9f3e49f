// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

/** What a request's processReceive answers with when a frame is its response. */
public interface BIDdfResponse
{
}
