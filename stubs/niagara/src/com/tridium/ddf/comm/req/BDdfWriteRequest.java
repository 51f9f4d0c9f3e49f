// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Base of the write requests: the value and the writables (proxy exts) written for. */
public abstract class BDdfWriteRequest
  extends BDdfRequest
  implements BIDdfWriteRequest
{
  public BDdfWriteRequest() {}

  /** A request written for that one source. */
  public BDdfWriteRequest(IDdfWritable source)
  {
    setWritableSource(new IDdfWritable[] { source });
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfWriteRequest.class);

  public IDdfWritable[] getWritableSource() { return writableSource; }
  public void setWritableSource(IDdfWritable[] source) { writableSource = source == null ? new IDdfWritable[0] : source; }

  public BStatusValue getWriteValue() { return writeValue; }
  public void setWriteValue(BStatusValue value) { writeValue = value; }

  private IDdfWritable[] writableSource = new IDdfWritable[0];
  private BStatusValue writeValue;
}
