package com.tridium.andoverInfinity.point;

import com.tridium.ddf.BDdfPointFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BInfinityPointFolder organizes sub-components in a Folder.
 *  
 */
public class BInfinityPointFolder    
        extends BDdfPointFolder
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
//

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointFolder.class);

//@formatter:on
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
