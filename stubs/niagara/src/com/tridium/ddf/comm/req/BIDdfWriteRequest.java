// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import javax.baja.status.BStatusValue;

/**
 * A request that writes: on success each writable source gets writeOk with the value
 * written (what a read response gives for it, else getWriteValue()), otherwise writeFail.
 */
public interface BIDdfWriteRequest
  extends BIDdfRequest
{
  IDdfWritable[] getWritableSource();
  void setWritableSource(IDdfWritable[] source);

  /** The value to write; null when the request writes no value (enable, disable, auto). */
  BStatusValue getWriteValue();
  void setWriteValue(BStatusValue value);
}
