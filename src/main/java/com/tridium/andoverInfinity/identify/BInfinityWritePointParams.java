package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.comm.req.BInfinityPointAutoRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityWritePointRequest;
import com.tridium.andoverInfinity.enums.BInfinitySendDisableEnum;
import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddf.identify.BIDdfAutoParams;
import com.tridium.ddf.identify.BIDdfWriteParams;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinityWritePointParams represents extra information
 * required for as part of identifying a Infinity Point
 * for writes.
 *
 */
public class BInfinityWritePointParams
        extends BDdfIdParams implements BIDdfWriteParams, BIDdfAutoParams
{
////////////////////////////////////////////////////////////////
// Persistent Fields
////////////////////////////////////////////////////////////////

  /*
   The "disable command" affects writes. The disable command
   identifies how (and even if) the disable command is written.
   */
  /** Slot for the Send Disable Command on Write. */
  public static final Property sendDisableCommand = newProperty(0, BInfinitySendDisableEnum.onlyOnFirstWrite,
    DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE));

  /**
   * The caller passes a null context to set.
   */
  public BInfinitySendDisableEnum getSendDisableCommand() { return (BInfinitySendDisableEnum) get(sendDisableCommand); }
  public void setSendDisableCommand(BInfinitySendDisableEnum v) { set(sendDisableCommand, v, null); }
  
////////////////////////////////////////////////////////////////
// Transient Fields
////////////////////////////////////////////////////////////////

 public boolean disableCommandHasBeenSent;

////////////////////////////////////////////////////////////////
// Method
////////////////////////////////////////////////////////////////

  /**
   * Does this class require the disable command be sent?<p>
   * Depends on the user's setting and the
   * circumstances.
   *
   * @return true if this write type uses an Infinity
   * disable command.
   */
  public boolean needToSendDisableCommand()
  {
    // With never, no disable command is sent, whatever has been sent before.
    if(getSendDisableCommand() == BInfinitySendDisableEnum.never) {
      return false;
    }
    if(getSendDisableCommand() == BInfinitySendDisableEnum.onEveryWrite) {
      return true;
    }
    // With onlyOnFirstWrite, the answer depends on the transient flag. This method never sets it,
    // so it keeps returning true until the writer sets disableCommandHasBeenSent after sending.
    if(getSendDisableCommand() == BInfinitySendDisableEnum.onlyOnFirstWrite) {
      if(!disableCommandHasBeenSent) {
        return true;
      } else {
        return false;
      }
    }
    // Any other enum value falls through to sending the disable command.
    return true;  //Set this as the default behavior
  }

  /**
   * The ddf framework uses this type to build write requests for points carrying these params.
   */
  public Type getWriteRequestType()
  {
    return BInfinityWritePointRequest.TYPE;
  }

////////////////////////////////////////////////////////////////
// Autodiscovery Support
////////////////////////////////////////////////////////////////

  public Type getAutoRequestType()
  {
    // This is the request type used to discover points during autodiscovery.
    return BInfinityPointAutoRequest.TYPE;
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BInfinityWritePointParams.class);

}
