// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

/** Parameters that name the request type releasing a written point to auto. */
public interface BIDdfAutoParams
{
  Type getAutoRequestType();
}
