// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Base of the read requests: the read parameters and the readables (proxy exts) read for. */
public abstract class BDdfReadRequest
  extends BDdfRequest
  implements BIDdfReadRequest
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfReadRequest.class);

  public BDdfIdParams getReadParameters() { return readParameters; }
  public void setReadParameters(BDdfIdParams params) { readParameters = params; }

  public IDdfReadable[] getReadableSource() { return readableSource; }
  public void setReadableSource(IDdfReadable[] source) { readableSource = source == null ? new IDdfReadable[0] : source; }

  private BDdfIdParams readParameters;
  private IDdfReadable[] readableSource = new IDdfReadable[0];
}
