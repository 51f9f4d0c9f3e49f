package com.tridium.andoverInfinity.discover;

import com.tridium.andoverInfinity.identify.BInfinityDeviceDiscoverParams;
import com.tridium.andoverInfinity.identify.BInfinityDeviceDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Settings for automatic device discovery. timeout defaults to 30 seconds and cannot be set below
 * 10 seconds. deviceDiscoveryPageTimeout defaults to 10 seconds, which is also its minimum, so it
 * can only be raised. Both timeouts hide milliseconds in the editor. retryCount, min and max are
 * hidden slots. retryCount defaults to 0 and may not go below 0. min and max bound the addresses
 * to discover. Each starts as its own BInfinityDeviceDiscoverParams instance, but the setters
 * accept any BDdfIdParams.
 */
public class BInfinityDeviceDiscoveryPreferences 
   extends BDdfAutoDiscoveryPreferences
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeout"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>timeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#getTimeout
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#setTimeout
   */
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(30), BFacets.make(BFacets.make(BFacets.SHOW_MILLISECONDS,BBoolean.FALSE),BFacets.MIN,BRelTime.makeSeconds(10)));
  
  /**
   * Get the <code>timeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#timeout
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  
  /**
   * Set the <code>timeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#timeout
   */
  public void setTimeout(BRelTime v) { set(timeout, v, null); }

////////////////////////////////////////////////////////////////
// Property "deviceDiscoveryPageTimeout"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>deviceDiscoveryPageTimeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#getDeviceDiscoveryPageTimeout
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#setDeviceDiscoveryPageTimeout
   */
  public static final Property deviceDiscoveryPageTimeout = newProperty(0, BRelTime.makeSeconds(10), BFacets.make(BFacets.make(BFacets.SHOW_MILLISECONDS,BBoolean.FALSE),BFacets.MIN,BRelTime.makeSeconds(10)));
  
  /**
   * Get the <code>deviceDiscoveryPageTimeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#deviceDiscoveryPageTimeout
   */
  public BRelTime getDeviceDiscoveryPageTimeout() { return (BRelTime)get(deviceDiscoveryPageTimeout); }
  
  /**
   * Set the <code>deviceDiscoveryPageTimeout</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#deviceDiscoveryPageTimeout
   */
  public void setDeviceDiscoveryPageTimeout(BRelTime v) { set(deviceDiscoveryPageTimeout, v, null); }

////////////////////////////////////////////////////////////////
// Property "retryCount"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>retryCount</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#getRetryCount
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#setRetryCount
   */
  public static final Property retryCount = newProperty(Flags.HIDDEN, 0, BFacets.make(BFacets.MIN, BInteger.make(0)));
  
  /**
   * Get the <code>retryCount</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#retryCount
   */
  public int getRetryCount() { return getInt(retryCount); }
  
  /**
   * Set the <code>retryCount</code> property.
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#retryCount
   */
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

////////////////////////////////////////////////////////////////
// Property "min"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>min</code> property.
   * DdfIdParams specifying minimum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#getMin
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#setMin
   */
  public static final Property min = newProperty(Flags.HIDDEN, new BInfinityDeviceDiscoverParams(), null);
  
  /**
   * Get the <code>min</code> property.
   * DdfIdParams specifying minimum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#min
   */
  public BDdfIdParams getMin() { return (BDdfIdParams)get(min); }
  
  /**
   * Set the <code>min</code> property.
   * DdfIdParams specifying minimum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#min
   */
  public void setMin(BDdfIdParams v) { set(min, v, null); }

////////////////////////////////////////////////////////////////
// Property "max"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>max</code> property.
   * DdfIdParams specifying maximum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#getMax
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#setMax
   */
  public static final Property max = newProperty(Flags.HIDDEN, new BInfinityDeviceDiscoverParams(), null);
  
  /**
   * Get the <code>max</code> property.
   * DdfIdParams specifying maximum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#max
   */
  public BDdfIdParams getMax() { return (BDdfIdParams)get(max); }
  
  /**
   * Set the <code>max</code> property.
   * DdfIdParams specifying maximum address to discover
   * @see com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences#max
   */
  public void setMax(BDdfIdParams v) { set(max, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * Discovered entries are created as BInfinityDeviceDiscoveryObject, the type that
   * getDiscoveryLeafType returns.
   */
  public static final Type TYPE = Sys.loadType(BInfinityDeviceDiscoveryPreferences.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Type getDiscoveryLeafType() { return BInfinityDeviceDiscoveryObject.TYPE; }
}
