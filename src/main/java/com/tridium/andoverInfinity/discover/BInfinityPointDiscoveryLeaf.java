/*
 * Describes one point found during discovery and decides which control point types it may become
 * in the station database. It keeps read parameters, write parameters and a discovery point id as
 * manager-visible properties, and takes its display name from the read parameters' point name.
 * getValidDatabaseTypes first checks for the "System Var" raw point type and a set of fixed
 * variable names, mapping each name to a hand-picked list. Any other case goes to
 * addTypesForRawValue, which infers types from the raw value text and the raw point type. Both
 * methods cast the properties to the Infinity-specific param and id classes, so those properties
 * must hold them.
 */
package com.tridium.andoverInfinity.discover;

import com.tridium.andoverInfinity.identify.BInfinityDiscoveryPointId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.identify.BInfinityWritePointParams;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.discover.BDdfPointDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfIdParams;

import java.util.ArrayList;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPointDiscoveryLeaf 
   extends BDdfPointDiscoveryLeaf
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "readParameters"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>readParameters</code> property.
   * The ReadParameters for polling this point
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#getReadParameters
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#setReadParameters
   */
  public static final Property readParameters = newProperty(0, new BInfinityReadPointParams(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the <code>readParameters</code> property.
   * The ReadParameters for polling this point
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#readParameters
   */
  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get(readParameters); }
  
  /**
   * Set the <code>readParameters</code> property.
   * The ReadParameters for polling this point
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#readParameters
   */
  public void setReadParameters(BDdfIdParams v) { set(readParameters, v, null); }

////////////////////////////////////////////////////////////////
// Property "writeParameters"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>writeParameters</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#getWriteParameters
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#setWriteParameters
   */
  public static final Property writeParameters = newProperty(0, new BInfinityWritePointParams(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the <code>writeParameters</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#writeParameters
   */
  public BDdfIdParams getWriteParameters() { return (BDdfIdParams)get(writeParameters); }
  
  /**
   * Set the <code>writeParameters</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#writeParameters
   */
  public void setWriteParameters(BDdfIdParams v) { set(writeParameters, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointId"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>pointId</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#getPointId
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#setPointId
   */
  public static final Property pointId = newProperty(0, new BInfinityDiscoveryPointId(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the <code>pointId</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#pointId
   */
  public BDdfIdParams getPointId() { return (BDdfIdParams)get(pointId); }
  
  /**
   * Set the <code>pointId</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf#pointId
   */
  public void setPointId(BDdfIdParams v) { set(pointId, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointDiscoveryLeaf.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public String getDiscoveryName()
  {
    // The cast relies on readParameters still holding a BInfinityReadPointParams, as its default
    // does; any other BDdfIdParams passed to setReadParameters would make this throw
    // ClassCastException.
    BInfinityReadPointParams rppParams = (BInfinityReadPointParams)getReadParameters();

    return rppParams.getPointName();
  }

  public TypeInfo[] getValidDatabaseTypes() {
    // Types are collected in insertion order, and the array built at the end keeps that order, so
    // moving an add call changes the order the caller receives.
    ArrayList<TypeInfo> validTypes = new ArrayList<TypeInfo>();
    BInfinityReadPointParams rpParams = (BInfinityReadPointParams)getReadParameters();
    BInfinityDiscoveryPointId pointId = (BInfinityDiscoveryPointId)getPointId();

    // Both raw strings are compared with equals below, so the point id must supply non-null values
    // for them.
    String rawValue = pointId.getRawValue();
    String rawPointType = pointId.getRawPointType();

    // System variable names are matched exactly and case-sensitively; "date" in lower case would
    // miss every name branch and fall through to the raw-value rules.
    if (rawPointType.equals("System Var")) {
      String varName = rpParams.getPointName();
      if (varName.equals("Date") ||
          varName.equals("Poweruptime") ||
          varName.equals("Timeofday") ||
          varName.equals("Version"))
      {
        // These four names map to a string point only, with no writable variant offered.
        validTypes.add(BStringPoint.TYPE.getTypeInfo());
      }
      else if (varName.equals("Month") || varName.equals("Weekday")) {
        // Month and Weekday may become a string, enum or boolean point, all read-only.
        validTypes.add(BStringPoint.TYPE.getTypeInfo());
        validTypes.add(BEnumPoint.TYPE.getTypeInfo());
        validTypes.add(BBooleanPoint.TYPE.getTypeInfo());
      }
      else if (varName.equals("Alarms") ||
          varName.equals("Dayofmonth") ||
          varName.equals("Dayofyear") ||
          varName.equals("Errors") ||
          varName.equals("Freemem") ||
          varName.equals("Hour") ||
          varName.equals("Hourofday") ||
          varName.equals("Minute") ||
          varName.equals("Scan") ||
          varName.equals("Second") ||
          varName.equals("Year"))
      {
        // For names such as Hour or Freemem, numeric is listed ahead of string, and again no
        // writable types are offered.
        validTypes.add(BNumericPoint.TYPE.getTypeInfo());
        validTypes.add(BStringPoint.TYPE.getTypeInfo());
      }
      else if (varName.equals("Powerfail")) {
        // Powerfail allows only a read-only boolean point.
        validTypes.add(BBooleanPoint.TYPE.getTypeInfo());
      }
      else {
        // An unlisted system variable is typed from its raw value, the same way as any other
        // point.
        addTypesForRawValue(validTypes, rawValue, rawPointType);
      }
    }
    else {
      addTypesForRawValue(validTypes, rawValue, rawPointType);
    }
    // The result is never empty, because every branch here and in addTypesForRawValue adds at
    // least one type.
    return validTypes.toArray(new TypeInfo[validTypes.size()]);
  }

  // Picks the valid point types from the raw value and raw point type reported by the controller
  private void addTypesForRawValue(ArrayList<TypeInfo> validTypes, String rawValue, String rawPointType) {
    // Only exact matches qualify: a raw value of "On" yields eight types with boolean first, while
    // "on" or " On" skips this branch. "1" and "0" also land here, so a numeric point reading 1 is
    // offered boolean first.
    if (rawValue.equals("On") || rawValue.equals("Off") || rawValue.equals("1") || rawValue.equals("0")) {
      validTypes.add(BBooleanPoint.TYPE.getTypeInfo());
      validTypes.add(BBooleanWritable.TYPE.getTypeInfo());
      validTypes.add(BNumericPoint.TYPE.getTypeInfo());
      validTypes.add(BNumericWritable.TYPE.getTypeInfo());
      validTypes.add(BEnumPoint.TYPE.getTypeInfo());
      validTypes.add(BEnumWritable.TYPE.getTypeInfo());
      validTypes.add(BStringPoint.TYPE.getTypeInfo());
      validTypes.add(BStringWritable.TYPE.getTypeInfo());
    }
    else if (rawValue.equals("-On")) {
      // A raw value of "-On" drops both boolean types and leaves six, with enum first.
      validTypes.add(BEnumPoint.TYPE.getTypeInfo());
      validTypes.add(BEnumWritable.TYPE.getTypeInfo());
      validTypes.add(BNumericPoint.TYPE.getTypeInfo());
      validTypes.add(BNumericWritable.TYPE.getTypeInfo());
      validTypes.add(BStringPoint.TYPE.getTypeInfo());
      validTypes.add(BStringWritable.TYPE.getTypeInfo());
    }
    else if (rawPointType.equals("DateTime") ||
             rawValue.endsWith("am") ||
             rawValue.endsWith("pm"))
    {
      // Reached for the DateTime point type or for a value ending in am or pm, such as "8:15am",
      // which gives a single string point. The suffix test is case-sensitive, so "8:15AM" reaches
      // the final branch instead.
      validTypes.add(BStringPoint.TYPE.getTypeInfo());
    }
    else {
      // Any other value, for example "72.5", gets all eight read-only and writable types, with
      // numeric first.
      validTypes.add(BNumericPoint.TYPE.getTypeInfo());
      validTypes.add(BNumericWritable.TYPE.getTypeInfo());
      validTypes.add(BBooleanPoint.TYPE.getTypeInfo());
      validTypes.add(BBooleanWritable.TYPE.getTypeInfo());
      validTypes.add(BEnumPoint.TYPE.getTypeInfo());
      validTypes.add(BEnumWritable.TYPE.getTypeInfo());
      validTypes.add(BStringPoint.TYPE.getTypeInfo());
      validTypes.add(BStringWritable.TYPE.getTypeInfo());
    }
  }
}
