package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.comm.req.BInfinityDevicePingRequest;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfDeviceId;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Identity of an Infinity controller for the device manager. controllerName is editable; port,
 * serialNumber, model and id are read-only. All five start empty and are marked for manager
 * display at width 16.
 */
public class BInfinityDeviceId
  extends BDdfDeviceId
  implements BIDdfDiscoveryLeaf
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "controllerName"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code controllerName} property.
   * @see #getControllerName
   * @see #setControllerName
   */
  public static final Property controllerName = newProperty(0, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code controllerName} property.
   * @see #controllerName
   */
  public String getControllerName() { return getString(controllerName); }
  
  /**
   * Set the {@code controllerName} property.
   * @see #controllerName
   */
  public void setControllerName(String v) { setString(controllerName, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "port"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code port} property.
   * @see #getPort
   * @see #setPort
   */
  public static final Property port = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code port} property.
   * @see #port
   */
  public String getPort() { return getString(port); }
  
  /**
   * Set the {@code port} property.
   * @see #port
   */
  public void setPort(String v) { setString(port, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "serialNumber"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code serialNumber} property.
   * @see #getSerialNumber
   * @see #setSerialNumber
   */
  public static final Property serialNumber = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code serialNumber} property.
   * @see #serialNumber
   */
  public String getSerialNumber() { return getString(serialNumber); }
  
  /**
   * Set the {@code serialNumber} property.
   * @see #serialNumber
   */
  public void setSerialNumber(String v) { setString(serialNumber, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "model"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code model} property.
   * @see #getModel
   * @see #setModel
   */
  public static final Property model = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code model} property.
   * @see #model
   */
  public String getModel() { return getString(model); }
  
  /**
   * Set the {@code model} property.
   * @see #model
   */
  public void setModel(String v) { setString(model, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "id"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code id} property.
   * @see #getId
   * @see #setId
   */
  public static final Property id = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code id} property.
   * @see #id
   */
  public String getId() { return getString(id); }
  
  /**
   * Set the {@code id} property.
   * @see #id
   */
  public void setId(String v) { setString(id, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityDeviceId.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BIDdfDeviceId
////////////////////////////////////////////////////////////////

  public Type getPingRequestType() { return BInfinityDevicePingRequest.TYPE; }
  /**
   * The discovery name is the controller name, so it is empty until one is set.
   */
  public String getDiscoveryName() { return getControllerName(); }

  /**
   * Only BInfinetDevice is offered as the database type for a discovered controller.
   */
  public TypeInfo[] getValidDatabaseTypes() { return new TypeInfo[] { BInfinetDevice.TYPE.getTypeInfo() }; }

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  public String toString(Context cx)
  {
    StringBuffer buf = new StringBuffer();
    // Fields print as name, port, model, serial number, id, with model ahead of serial number,
    // unlike their declaration order. With every field empty the result is the prefix and four
    // spaces. BInfinityDeviceDiscoveryObject.toString keeps this order, so change both together.
    buf.append("BInfinityDeviceId:").append(getControllerName()).append(' ').append(getPort())
       .append(' ').append(getModel()).append(' ').append(getSerialNumber()).append(' ').append(getId());
    return buf.toString();
  }


}
