// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/** A folder of devices in a DDF network. */
public class BDdfDeviceFolder extends BFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfDeviceFolder.class);
}
