package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityWritePointResponse
   extends BDdfResponse
   implements BIDdfReadResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "valueWritten"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>valueWritten</code> property.
   * The value sent to the point being written
   * @see com.tridium.andoverInfinity.comm.rsp.BInfinityWritePointResponse#getValueWritten
   * @see com.tridium.andoverInfinity.comm.rsp.BInfinityWritePointResponse#setValueWritten
   */
  public static final Property valueWritten = newProperty(0, new BStatusNumeric(), null);
  
  /**
   * Get the <code>valueWritten</code> property.
   * The value sent to the point being written
   * @see com.tridium.andoverInfinity.comm.rsp.BInfinityWritePointResponse#valueWritten
   */
  public BStatusValue getValueWritten() { return (BStatusValue)get(valueWritten); }
  
  /**
   * Set the <code>valueWritten</code> property.
   * The value sent to the point being written
   * @see com.tridium.andoverInfinity.comm.rsp.BInfinityWritePointResponse#valueWritten
   */
  public void setValueWritten(BStatusValue v) { set(valueWritten, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityWritePointResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BStatusValue parseReadValue(IDdfReadable ddfReadable)
  {
    return getValueWritten();
  }
}
