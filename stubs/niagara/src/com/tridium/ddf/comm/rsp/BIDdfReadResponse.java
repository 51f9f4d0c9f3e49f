// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

import com.tridium.ddf.comm.req.IDdfReadable;

import javax.baja.status.BStatusValue;

/** A response that carries values: it gives each readable its value (null when there is none). */
public interface BIDdfReadResponse
  extends BIDdfResponse
{
  BStatusValue parseReadValue(IDdfReadable readable);
}
