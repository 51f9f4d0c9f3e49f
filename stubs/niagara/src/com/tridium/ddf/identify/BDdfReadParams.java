// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

/** Identifies a value to read; names the request type that reads it. */
public abstract class BDdfReadParams extends BDdfIdParams
{
  /** The type of the read request a proxy's poll builds. */
  public abstract Type getReadRequestType();
}
