/*
 * Point device extension for the Infinity driver that supplies the DDF point framework with
 * driver-specific types. It holds a discovery preferences property that defaults to a new
 * BInfinityPointDiscoveryPreferences. Its overrides name the device, point folder and proxy
 * extension types the framework should use, and getDiscoveryFolder returns null.
 */
package com.tridium.andoverInfinity;

import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryPreferences;
import com.tridium.andoverInfinity.point.BInfinityPointFolder;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.BDdfPointDeviceExt;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BInfinityPointDeviceExt
 */
public class BInfinityPointDeviceExt
    extends BDdfPointDeviceExt
{
  //region Properties

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  // Default point discovery preferences
  public static final Property discoveryPreferences = newProperty(0,
      new BInfinityPointDiscoveryPreferences(), null);

  //endregion Properties

  //region Property accessors

///////////////////////////////////////////////////////////////
// Property "discoveryPreferences"
///////////////////////////////////////////////////////////////

  public BDdfDiscoveryPreferences getDiscoveryPreferences()
  {
    // The cast assumes the slot holds a BDdfDiscoveryPreferences; any other value set there by
    // reflection would fail here with a ClassCastException.
    return (BDdfDiscoveryPreferences)get(discoveryPreferences);
  }

  public void setDiscoveryPreferences( BDdfDiscoveryPreferences preferences )
  {
    set(discoveryPreferences, preferences, null);
  }

  //endregion Property accessors

  //region Type

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BInfinityPointDeviceExt.class);

  //endregion Type
  
  //region BDdfPointDeviceExt overrides

   public Type getDeviceType()
   {
     // Ties this extension to BInfinetDevice, so it is meant to live under that device type.
     return BInfinetDevice.TYPE;
   }
   
    public Type getPointFolderType()
    {
        // Point folders created beneath this extension are BInfinityPointFolder instances.
        return BInfinityPointFolder.TYPE;
    }
    
    public Type getProxyExtType()
    {
        // Proxy points under this extension use BInfinityProxyExt as their proxy extension type.
        return BInfinityProxyExt.TYPE;
    }
    
    public BFolder getDiscoveryFolder()
    {
        return null;
    }

  //endregion BDdfPointDeviceExt overrides

}
