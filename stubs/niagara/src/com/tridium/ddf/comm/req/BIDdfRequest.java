// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.BRelTime;

/**
 * A request the communicator sends: it gives the bytes to transmit and reads each
 * frame received while it is in transaction.
 */
public interface BIDdfRequest
{
  /** The bytes to transmit (asked again on each retry). */
  byte[] toByteArray();

  /**
   * Looks at a frame received while in transaction: a response (an ack response has
   * its bytes transmitted; an incomplete multi-frame response keeps the transaction
   * open), null to ignore the frame, or an exception for an error.
   */
  BIDdfResponse processReceive(IDdfDataFrame frame)
    throws DdfResponseException;

  /** How long to wait for the response; zero or null means the receiver's responseTimeout. */
  BRelTime getResponseTimeout();

  /** How many more times the request is transmitted again when no response comes. */
  int getRemainingRetryCount();

  void setRemainingRetryCount(int v);
}
