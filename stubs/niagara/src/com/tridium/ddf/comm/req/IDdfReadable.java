// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import javax.baja.status.BStatusValue;

/** What a read request reads for (a proxy ext): the communicator reports the outcome to it. */
public interface IDdfReadable
{
  /** The value read. */
  void readOk(BStatusValue value);

  /** The read failed (error or timeout). */
  void readFail(String cause);
}
