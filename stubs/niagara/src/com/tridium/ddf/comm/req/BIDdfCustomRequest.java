// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

/** A request that handles its own outcome (in addition to what the framework does by kind). */
public interface BIDdfCustomRequest
  extends BIDdfRequest
{
  /** The transaction ended with this response. */
  void processResponse(BIDdfResponse response);

  /** The transaction ended with an error. */
  void processErrorResponse(DdfResponseException e);

  /** No (complete) response came in time, retries included. */
  void processTimeout();

  /** A response came after the transaction had timed out. */
  void processLateResponse(BIDdfResponse response);
}
