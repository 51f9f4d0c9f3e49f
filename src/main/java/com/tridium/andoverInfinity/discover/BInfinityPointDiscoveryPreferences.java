package com.tridium.andoverInfinity.discover;

import com.tridium.andoverInfinity.identify.BInfinityPointDiscoverParams;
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
 * BInfinityPointDiscoveryPreferences is used to configure and store discovery settings
 * including timeout values, range limits, and retry count.
 *
 */
public class BInfinityPointDiscoveryPreferences
  extends BDdfAutoDiscoveryPreferences
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "timeout"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code timeout} property.
   * @see #getTimeout
   * @see #setTimeout
   */
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(30), BFacets.make(BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.FALSE), BFacets.MIN, BRelTime.makeSeconds(10)));
  
  /**
   * Get the {@code timeout} property.
   * @see #timeout
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  
  /**
   * Set the {@code timeout} property.
   * @see #timeout
   */
  public void setTimeout(BRelTime v) { set(timeout, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "pointDiscoveryPageTimeout"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pointDiscoveryPageTimeout} property.
   * @see #getPointDiscoveryPageTimeout
   * @see #setPointDiscoveryPageTimeout
   */
  public static final Property pointDiscoveryPageTimeout = newProperty(0, BRelTime.makeSeconds(10), BFacets.make(BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.FALSE), BFacets.MIN, BRelTime.makeSeconds(10)));
  
  /**
   * Get the {@code pointDiscoveryPageTimeout} property.
   * @see #pointDiscoveryPageTimeout
   */
  public BRelTime getPointDiscoveryPageTimeout() { return (BRelTime)get(pointDiscoveryPageTimeout); }
  
  /**
   * Set the {@code pointDiscoveryPageTimeout} property.
   * @see #pointDiscoveryPageTimeout
   */
  public void setPointDiscoveryPageTimeout(BRelTime v) { set(pointDiscoveryPageTimeout, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "retryCount"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code retryCount} property.
   * @see #getRetryCount
   * @see #setRetryCount
   */
  public static final Property retryCount = newProperty(Flags.HIDDEN, 0, BFacets.make(BFacets.MIN, BInteger.make(0)));
  
  /**
   * Get the {@code retryCount} property.
   * @see #retryCount
   */
  public int getRetryCount() { return getInt(retryCount); }
  
  /**
   * Set the {@code retryCount} property.
   * @see #retryCount
   */
  public void setRetryCount(int v) { setInt(retryCount, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "min"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code min} property.
   * @see #getMin
   * @see #setMin
   */
  public static final Property min = newProperty(Flags.HIDDEN, new BInfinityPointDiscoverParams(0), null);
  
  /**
   * Get the {@code min} property.
   * @see #min
   */
  public BDdfIdParams getMin() { return (BDdfIdParams)get(min); }
  
  /**
   * Set the {@code min} property.
   * @see #min
   */
  public void setMin(BDdfIdParams v) { set(min, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property "max"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code max} property.
   * @see #getMax
   * @see #setMax
   */
  public static final Property max = newProperty(Flags.HIDDEN, new BInfinityPointDiscoverParams(), null);
  
  /**
   * Get the {@code max} property.
   * @see #max
   */
  public BDdfIdParams getMax() { return (BDdfIdParams)get(max); }
  
  /**
   * Set the {@code max} property.
   * @see #max
   */
  public void setMax(BDdfIdParams v) { set(max, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Settings on this component: timeout defaults to 30 seconds with a 10 second floor, and
   * pointDiscoveryPageTimeout defaults to 10 seconds with the same floor, so its default already
   * sits at the minimum and can only be raised. Both hide milliseconds in editors. retryCount, min
   * and max are hidden; retryCount starts at 0 with a minimum of 0. min starts as a
   * BInfinityPointDiscoverParams built with 0, and max as one built with the no-argument
   * constructor. Their getters and setters are typed as BDdfIdParams, so any BDdfIdParams subtype
   * can be stored there, and callers that need the Infinity type must cast. The MIN facets guide
   * editors; the setters here pass values straight to set with no range check of their own.
   */
  public static final Type TYPE = Sys.loadType(BInfinityPointDiscoveryPreferences.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
