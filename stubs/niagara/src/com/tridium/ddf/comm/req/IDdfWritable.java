// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import javax.baja.status.BStatusValue;

/** What a write request writes for (a proxy ext): the communicator reports the outcome to it. */
public interface IDdfWritable
{
  /** The write succeeded; value is what was written (may be null when the request carried none). */
  void writeOk(BStatusValue value);

  /** The write failed (error or timeout). */
  void writeFail(String cause);
}
