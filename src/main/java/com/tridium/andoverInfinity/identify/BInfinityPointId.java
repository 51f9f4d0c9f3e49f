package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.comm.req.BInfinityReadPointRequest;
import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPointId 
  extends BDdfIdParams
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
  public static final Property rawResponse = newProperty(0, "", DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_NOT_IN_DIALOG, BFacets.make("fieldWidth", BInteger.make(40))));
  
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
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointId.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


////////////////////////////////////////////////////////////////
// BIDdfPointId
////////////////////////////////////////////////////////////////

  public Type getReadRequestType() { return BInfinityReadPointRequest.TYPE; }

}
