package com.tridium.andoverInfinity.identify;

import com.tridium.ddf.IDdfFacetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point id used in discovery, adding raw strings read from the point. rawResponse is the one
 * editable slot here and the only one not marked MGR_INCLUDE; the rest are read-only, and all
 * start empty. Field widths are 32 for rawResponse and rawValue, 16 for rawPointUnits, 12 for
 * rawPointType, 3 for rawPointIou and rawPointChannel, and 1 for rawPointState.
 */
public class BInfinityDiscoveryPointId
  extends BInfinityPointId
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "rawResponse"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code rawResponse} property.
   * @see #getRawResponse
   * @see #setRawResponse
   */
  public static final Property rawResponse = newProperty(0, "", BFacets.make("fieldWidth", BInteger.make(32)));
  
  /**
   * Get the {@code rawResponse} property.
   * @see #rawResponse
   */
  public String getRawResponse() { return getString(rawResponse); }
  
  /**
   * Set the {@code rawResponse} property.
   * @see #rawResponse
   */
  public void setRawResponse(String v) { setString(rawResponse, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "rawValue"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code rawValue} property.
   * @see #getRawValue
   * @see #setRawValue
   */
  public static final Property rawValue = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(32)));
  
  /**
   * Get the {@code rawValue} property.
   * @see #rawValue
   */
  public String getRawValue() { return getString(rawValue); }
  
  /**
   * Set the {@code rawValue} property.
   * @see #rawValue
   */
  public void setRawValue(String v) { setString(rawValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "rawPointUnits"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rawPointUnits} property.
   * @see #getRawPointUnits
   * @see #setRawPointUnits
   */
  public static final Property rawPointUnits = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  
  /**
   * Get the {@code rawPointUnits} property.
   * @see #rawPointUnits
   */
  public String getRawPointUnits() { return getString(rawPointUnits); }
  
  /**
   * Set the {@code rawPointUnits} property.
   * @see #rawPointUnits
   */
  public void setRawPointUnits(String v) { setString(rawPointUnits, v, null); }


////////////////////////////////////////////////////////////////
// Property "rawPointType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rawPointType} property.
   * @see #getRawPointType
   * @see #setRawPointType
   */
  public static final Property rawPointType = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(12)));
  
  /**
   * Get the {@code rawPointType} property.
   * @see #rawPointType
   */
  public String getRawPointType() { return getString(rawPointType); }
  
  /**
   * Set the {@code rawPointType} property.
   * @see #rawPointType
   */
  public void setRawPointType(String v) { setString(rawPointType, v, null); }

////////////////////////////////////////////////////////////////
// Property "rawPointIou"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rawPointIou} property.
   * @see #getRawPointIou
   * @see #setRawPointIou
   */
  public static final Property rawPointIou = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(3)));
  
  /**
   * Get the {@code rawPointIou} property.
   * @see #rawPointIou
   */
  public String getRawPointIou() { return getString(rawPointIou); }
  
  /**
   * Set the {@code rawPointIou} property.
   * @see #rawPointIou
   */
  public void setRawPointIou(String v) { setString(rawPointIou, v, null); }


////////////////////////////////////////////////////////////////
// Property "rawPointChannel"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rawPointChannel} property.
   * @see #getRawPointChannel
   * @see #setRawPointChannel
   */
  public static final Property rawPointChannel = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(3)));
  
  /**
   * Get the {@code rawPointChannel} property.
   * @see #rawPointChannel
   */
  public String getRawPointChannel() { return getString(rawPointChannel); }
  
  /**
   * Set the {@code rawPointChannel} property.
   * @see #rawPointChannel
   */
  public void setRawPointChannel(String v) { setString(rawPointChannel, v, null); }


////////////////////////////////////////////////////////////////
// Property "rawPointState"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rawPointState} property.
   * @see #getRawPointState
   * @see #setRawPointState
   */
  public static final Property rawPointState = newProperty(Flags.READONLY, "", BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(1)));
  
  /**
   * Get the {@code rawPointState} property.
   * @see #rawPointState
   */
  public String getRawPointState() { return getString(rawPointState); }
  
  /**
   * Set the {@code rawPointState} property.
   * @see #rawPointState
   */
  public void setRawPointState(String v) { setString(rawPointState, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * getType returns this TYPE rather than the parent's, so instances report as discovery point
   * ids.
   */
  public static final Type TYPE = Sys.loadType(BInfinityDiscoveryPointId.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
