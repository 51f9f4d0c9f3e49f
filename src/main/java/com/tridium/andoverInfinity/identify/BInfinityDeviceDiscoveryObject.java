/*
 * Represents one device found by discovery, adding a read-only onlineStatus string to the
 * inherited device id fields. equivalent decides whether two discovery results describe the same
 * device by matching five identity fields. toString(Context) renders all six values as one
 * space-separated line.
 */
package com.tridium.andoverInfinity.identify;

import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityDeviceDiscoveryObject
  extends BInfinityDeviceId 
  implements BIDdfDiscoveryObject
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "onlineStatus"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code onlineStatus} property.
   * @see #getOnlineStatus
   * @see #setOnlineStatus
   */
  public static final Property onlineStatus = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code onlineStatus} property.
   * @see #onlineStatus
   */
  public String getOnlineStatus() { return getString(onlineStatus); }
  
  /**
   * Set the {@code onlineStatus} property.
   * @see #onlineStatus
   */
  public void setOnlineStatus(String v) { setString(onlineStatus, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityDeviceDiscoveryObject.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BIDdfDiscoveryObject
////////////////////////////////////////////////////////////////

  public boolean equivalent(Object obj)
  {
    // Any other type fails this test and is never equivalent, including a plain BInfinityDeviceId
    // and null.
    if (!(obj instanceof BInfinityDeviceDiscoveryObject))
      return false;

    BInfinityDeviceDiscoveryObject other = (BInfinityDeviceDiscoveryObject)obj;
    // onlineStatus is left out, so two results that differ only in onlineStatus still count as
    // equivalent. Every other field must match exactly, case included, because String.equals is
    // used.
    if (getControllerName().equals(other.getControllerName()) && 
        getPort().equals(other.getPort()) && 
        getModel().equals(other.getModel()) && 
        getSerialNumber().equals(other.getSerialNumber()) &&
        getId().equals(other.getId()))
      return true;
    else
      return false;
  }

  public String toString(Context cx)
  {
    StringBuffer buf = new StringBuffer();
    // Model comes before serialNumber here, unlike the property order. With every field empty, the
    // result is the prefix followed by five spaces.
    buf.append("BInfinityDeviceDiscoveryObject:").append(getControllerName()).append(' ').append(getPort())
       .append(' ').append(getModel()).append(' ').append(getSerialNumber()).append(' ').append(getId()).append(' ').append(getOnlineStatus());
    return buf.toString();
  }
}
