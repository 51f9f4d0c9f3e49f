// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/** A folder of points in a DDF device's point device ext. */
public class BDdfPointFolder extends BFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfPointFolder.class);
}
