package com.tridium.andoverInfinity.point;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.BInfinityPointDeviceExt;
import com.tridium.andoverInfinity.comm.req.BInfinityPointDisableRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityPointEnableRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityReadPointRequest;
import com.tridium.andoverInfinity.identify.BInfinityPointId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.identify.BInfinityWritePointParams;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.comm.req.BIDdfReadRequest;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddf.point.BDdfProxyExt;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A BInfinityProxyExt is a proxy extension for a BDdfProxyExt 
 * that represent a single point from the Infinity(tm) Panel.  
 * A BInfinityProxyExt must be a child of an BInfinityPointDeviceExt.
 * The proxy extension interacts with the target point 
 * by sending out reads through its parent BInfinityNetwork.
 *
 */
public class BInfinityProxyExt
        extends BDdfProxyExt
        implements BIPollable
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "readParameters"
////////////////////////////////////////////////////////////////
  
  /**
   * The "read properties" identify the point on the external Infinity.
   * Slot : readParameters
   * @see com.tridium.andoverInfinity.identify.BInfinityReadPointParams
   */
  public static final Property readParameters = newProperty(0, new BInfinityReadPointParams(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the {@code readParameters} property.
   * The "read properties" identify the point on the external Infinity.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#readParameters
   */
  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get(readParameters); }
  
  /**
   * Set the {@code readParameters} property.
   * The "read properties" identify the point on the external Infinity.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#readParameters
   */
  public void setReadParameters(BDdfIdParams v) { set(readParameters, v, null); }

////////////////////////////////////////////////////////////////
// Property "writeParameters"
////////////////////////////////////////////////////////////////
  
  /**
   * The "write properties" identify the point on the external Infinity.
   * Slot : writeParameters
   * @see com.tridium.andoverInfinity.identify.BInfinityWritePointParams
   */
  public static final Property writeParameters = newProperty(0, new BInfinityWritePointParams(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the {@code writeParameters} property.
   * The "write properties" identify the point on the external Infinity.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#writeParameters
   */
  public BDdfIdParams getWriteParameters() { return (BDdfIdParams)get(writeParameters); }
  
  /**
   * Set the {@code writeParameters} property.
   * The "write properties" identify the point on the external Infinity.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#writeParameters
   */
  public void setWriteParameters(BDdfIdParams v) { set(writeParameters, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointId"
////////////////////////////////////////////////////////////////
  
  /**
   * The full "Point Address" for Infinity identification.
   * Slot : pointId
   * @see com.tridium.andoverInfinity.identify.BInfinityPointId
   */
  public static final Property pointId = newProperty(0, new BInfinityPointId(), IDdfFacetConst.MGR_INCLUDE);
  
  /**
   * Get the {@code pointId} property.
   * The full "Point Address" for Infinity identification.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#pointId
   */
  public BDdfIdParams getPointId() { return (BDdfIdParams)get(pointId); }
  
  /**
   * Set the {@code pointId} property.
   * The full "Point Address" for Infinity identification.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#pointId
   */
  public void setPointId(BDdfIdParams v) { set(pointId, v, null); }

////////////////////////////////////////////////////////////////
// Property "pollFrequency"
////////////////////////////////////////////////////////////////
  
  /**
   * How often the point is polled.
   * Slot : pollFrequency
   * @see javax.baja.driver.util.BPollFrequency
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);
  
  /**
   * Get the {@code pollFrequency} property.
   * How often the point is polled.
   * @see javax.baja.driver.util.BPollFrequency
   *  @see com.tridium.andoverInfinity.point.BInfinityProxyExt#pollFrequency
   */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  
  /**
   * Set the {@code pollFrequency} property.
   * How often the point is polled.
   * @see javax.baja.driver.util.BPollFrequency
   *  @see com.tridium.andoverInfinity.point.BInfinityProxyExt#pollFrequency
   */
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

////////////////////////////////////////////////////////////////
// Action "sendEnableCommand"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendEnableCommand} action.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#sendEnableCommand()
   */
  public static final Action sendEnableCommand = newAction(0, null);
  
  /**
   * Invoke the {@code sendEnableCommand} action.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#sendEnableCommand
   */
  public void sendEnableCommand() { invoke(sendEnableCommand, null, null); }

////////////////////////////////////////////////////////////////
// Action "sendDisableCommand"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendDisableCommand} action.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#sendDisableCommand()
   */
  public static final Action sendDisableCommand = newAction(0, null);
  
  /**
   * Invoke the {@code sendDisableCommand} action.
   * @see com.tridium.andoverInfinity.point.BInfinityProxyExt#sendDisableCommand
   */
  public void sendDisableCommand() { invoke(sendDisableCommand, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  /**
   * Whether the point is disabled in the panel.
   */  
  private boolean pointDisabledInPanel;
  BInfinityNetwork net;
  
  public Type getDeviceExtType() { return BInfinityPointDeviceExt.TYPE; }
  
  public BInfinityNetwork getInfinityNetwork()
  {
    if (net != null) return net;
    return  (BInfinityNetwork)getNetwork();
  }
  
  /**
   * Method to make a Poll Request object.
   * This method is only called when the subscribed Poll
   * is used.
   *
   * @return The infinity specific request.
   */
  public BIDdfReadRequest makePollRequest()
  {
    BInfinityReadPointRequest req = (BInfinityReadPointRequest)super.makePollRequest();
    req.setNetwork(getInfinityNetwork());
    return req;
  }
  
  /**
   * Action for sending a special enable command.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityPointEnableRequest BInfinityPointEnableRequest
   */
  public void doSendEnableCommand()
  {
    if(!isRunning()){
      return;
    }
    String ptName = ((BInfinityReadPointParams)getReadParameters()).getPointName();
    if(getNetwork().getLog().isTraceOn()) {
      getNetwork().getLog().trace("do enable command on "+ptName);
    }
    BInfinityPointEnableRequest req = new BInfinityPointEnableRequest(this);
    getDdfCommunicator().communicate(req);
  }  

  /**
   * Action for sending a special disable command.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityPointDisableRequest BInfinityPointDisableRequest
   */
  public void doSendDisableCommand()
  {
    if(!isRunning()){
      return;
    }
    String ptName = ((BInfinityReadPointParams)getReadParameters()).getPointName();
    if(getNetwork().getLog().isTraceOn()) {
      getNetwork().getLog().trace("do disable command on "+ptName);
    }
    BInfinityPointDisableRequest req = new BInfinityPointDisableRequest(this);
    getDdfCommunicator().communicate(req);
  }  

}
