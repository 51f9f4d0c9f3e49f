package com.tridium.andoverInfinity;

import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfSerial.BDdfSerialDevice;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinetDevice
 */
public class BInfinetDevice
    extends BDdfSerialDevice
{
  public BDdfIdParams getDeviceId() { return (BDdfIdParams)get(deviceId); }
  public void setDeviceId(BDdfIdParams v) { set(deviceId, v, null); }

  /**
   * Slot for the {@code deviceId} property.
   * Id params used for identifying the remote device
   * @see com.tridium.andoverInfinity.BInfinetDevice#getDeviceId
   * @see com.tridium.andoverInfinity.BInfinetDevice#setDeviceId
   */
  public static final Property deviceId = newProperty(0, new BInfinityDeviceId(), IDdfFacetConst.MGR_INCLUDE);

  public BInfinityPointDeviceExt getPoints() { return (BInfinityPointDeviceExt)get(points); }
  public void setPoints(BInfinityPointDeviceExt v) { set(points, v, null); }

  /**
   * Slot for the {@code points} property.
   * Device points
   * @see com.tridium.andoverInfinity.BInfinetDevice#getPoints
   * @see com.tridium.andoverInfinity.BInfinetDevice#setPoints
   */
  public static final Property points = newProperty(0, new BInfinityPointDeviceExt(), null);

////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////

  /** @exclude */
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BInfinetDevice.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BInfinetDevice()
  {
  }

  /**
   * Hides the inherited upload and download actions on every Infinet device, including the network
   * device subclass, before the base class starts.
   */
  public void started()
  throws Exception
  {
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
    super.started();
  }

  /**
   * Ties Infinet devices to BInfinityNetwork as their only parent network type.
   */
  public Type getNetworkType()
  {
    return BInfinityNetwork.TYPE;
  }

  public void doPing()
      throws Exception
  {
    // The network device must really ping here. Otherwise, once down, it would find itself down in
    // the check below and never recover.
    if (this instanceof BInfinityNetworkDevice)
    {
      super.doPing();
    }
    else if (((BInfinityNetwork) getNetwork()).getNetworkDevice().isDown())
    {
      // the network device is the gateway to all other devices
      pingFail(getNetwork().getHealth().getLastFailCause());
    }
    else
    {
      super.doPing();
    }
  }
}
