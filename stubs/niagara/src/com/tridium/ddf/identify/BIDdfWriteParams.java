// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

/** Write parameters: name the request type that writes a proxy's value. */
public interface BIDdfWriteParams
{
  Type getWriteRequestType();
}
