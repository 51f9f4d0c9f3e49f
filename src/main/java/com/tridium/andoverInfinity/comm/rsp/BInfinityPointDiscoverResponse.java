package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Response of the point discovery: the user points and system variables read
 * from the summaries. The communicator hands them to the discovery job.
 */
public class BInfinityPointDiscoverResponse
   extends BDdfResponse
   implements BIDdfDiscoverResponse, BIDdfMultiFrameResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointDiscoverResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BInfinityPointDiscoverResponse() { this(null); }

  public BInfinityPointDiscoverResponse(BInfinityPointDiscoveryLeaf[] leaves)
  {
    this.leaves = leaves == null ? new BInfinityPointDiscoveryLeaf[0] : leaves;
  }

  public BInfinityPointDiscoveryLeaf[] getLeaves() { return leaves; }

  public BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx)
  {
    BIDdfDiscoveryObject[] objects = new BIDdfDiscoveryObject[leaves.length];
    System.arraycopy(leaves, 0, objects, 0, leaves.length);
    return objects;
  }

  public boolean isComplete() { return true; }

  private final BInfinityPointDiscoveryLeaf[] leaves;
}
