package com.tridium.andoverInfinity;

import com.tridium.ddf.BDdfDeviceFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinityDeviceFolder is just a BDeviceFolder as no special functionality 
 * has been identified yet.
 */
public class BInfinityDeviceFolder extends BDdfDeviceFolder
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /** @exclude */
  public Type getType() { return TYPE; }
  
  /** Descendents should override to change Type. */
  public static final Type TYPE = Sys.loadType(BInfinityDeviceFolder.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
