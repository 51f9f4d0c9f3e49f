// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.identify.BDdfIdParams;

/**
 * A request that reads values: on success each readable source gets the value its
 * read response parses for it (readOk), otherwise readFail.
 */
public interface BIDdfReadRequest
  extends BIDdfRequest
{
  IDdfReadable[] getReadableSource();
  void setReadableSource(IDdfReadable[] source);

  BDdfIdParams getReadParameters();
  void setReadParameters(BDdfIdParams params);
}
