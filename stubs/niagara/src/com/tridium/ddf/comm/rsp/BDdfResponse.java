// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Base of the responses. */
public abstract class BDdfResponse
  extends BComponent
  implements BIDdfResponse
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfResponse.class);
}
