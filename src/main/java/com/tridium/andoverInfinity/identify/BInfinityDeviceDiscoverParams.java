/*
 * Steps device discovery through numbered positions held in one hidden integer, start, which
 * defaults to 1. The params name the request type sent for each step and the leaf type,
 * BInfinityDeviceDiscoveryObject, that results take. getFirst and getLast bound the range, getNext
 * yields the following position, and isAfter orders two positions.
 */
package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.comm.req.BInfinityDeviceDiscoverRequest;
import com.tridium.ddf.identify.BDdfDiscoverParams;
import com.tridium.ddf.identify.BIDdfDiscoverParams;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityDeviceDiscoverParams
  extends BDdfDiscoverParams
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "start"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code start} property.
   * @see #getStart
   * @see #setStart
   */
  public static final Property start = newProperty(Flags.HIDDEN, 1, null);
  
  /**
   * Get the {@code start} property.
   * @see #start
   */
  public int getStart() { return getInt(start); }
  
  /**
   * Set the {@code start} property.
   * @see #start
   */
  public void setStart(int v) { setInt(start, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityDeviceDiscoverParams.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BIDdfDiscoverParams
////////////////////////////////////////////////////////////////

  public Type getDiscoverRequestType() { return BInfinityDeviceDiscoverRequest.TYPE; }
  public Type getDiscoveryLeafType() { return BInfinityDeviceDiscoveryObject.TYPE; }

  /**
   * Both ends of the range are position 1, so the first step is also the last and
   * first.isAfter(last) is false.
   */
  public BIDdfDiscoverParams getFirst() { BInfinityDeviceDiscoverParams params = new BInfinityDeviceDiscoverParams(); params.setStart(1); return params; }
  public BIDdfDiscoverParams getLast() { BInfinityDeviceDiscoverParams params = new BInfinityDeviceDiscoverParams(); params.setStart(1); return params; }
  
  /**
   * Returns a fresh instance and leaves this one unchanged, so a start of 3 gives a new params
   * with start 4.
   */
  public BIDdfDiscoverParams getNext()
  {
    BInfinityDeviceDiscoverParams params = new BInfinityDeviceDiscoverParams();
    params.setStart(getStart() + 1);
    return params;
  }
  
  /**
   * Only a strictly greater start counts: 2 against 1 is after, but 1 against 1 is not. The cast
   * throws ClassCastException if other is a different params type.
   */
  public boolean isAfter(BIDdfDiscoverParams other)
  {
    BInfinityDeviceDiscoverParams params = (BInfinityDeviceDiscoverParams)other;
    if (getStart() > params.getStart())
      return true;
    else
      return false;
  }    
  
}
