/*
 * Describes a point discovery as a numbered sequence of steps held in one integer property.
 * getFirst, getLast and getNext build new instances at steps 0, 1 and current plus one. isAfter
 * compares steps, so a caller moving through getNext can tell when it has gone past getLast. Each
 * instance also names the request type to send and the leaf type for results.
 */
package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.comm.req.BInfinityPointDiscoverRequest;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfDiscoverParams;
import com.tridium.ddf.identify.BIDdfDiscoverParams;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPointDiscoverParams
  extends BDdfDiscoverParams
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  ////////////////////////////////////////////////////////////////
  // Property "step"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code step} property.
   * @see #getStep
   * @see #setStep
   */
  public static final Property step = newProperty(0, 0, null);
  
  /**
   * Get the {@code step} property.
   * @see #step
   */
  public int getStep() { return getInt(step); }
  
  /**
   * Set the {@code step} property.
   * @see #step
   */
  public void setStep(int v) { setInt(step, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registered through Sys.loadType and returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BInfinityPointDiscoverParams.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BInfinityPointDiscoverParams() {}

  /**
   * Every factory method below creates its instance through this constructor, passing the step to
   * store.
   */
  public BInfinityPointDiscoverParams(int start) {
    setStep(start);
  }

////////////////////////////////////////////////////////////////
// BIDdfDiscoverParams
////////////////////////////////////////////////////////////////

  public Type getDiscoverRequestType() { return BInfinityPointDiscoverRequest.TYPE; }
  public Type getDiscoveryLeafType() { return BInfinityPointDiscoveryLeaf.TYPE; }

  /**
   * The sequence starts at step 0.
   */
  public BIDdfDiscoverParams getFirst() { return new BInfinityPointDiscoverParams(0); }
  /**
   * Since the last step is 1, only steps 0 and 1 fall inside the sequence.
   */
  public BIDdfDiscoverParams getLast() { return new BInfinityPointDiscoverParams(1); }
  /**
   * Creates a new instance and leaves this one's step unchanged; for example, step 1 gives step 2.
   */
  public BIDdfDiscoverParams getNext() { return new BInfinityPointDiscoverParams(getStep() + 1); }

  public boolean isAfter(BIDdfDiscoverParams params)
  {
    // The cast throws ClassCastException if params is a different params type.
    BInfinityPointDiscoverParams other = (BInfinityPointDiscoverParams)params;
    // The test is strictly greater, so equal steps are not after each other. Step 1 is not after
    // getLast, but step 2 is.
    if (this.getStep() > other.getStep())
      return true;
    else
      return false;
  }

}
