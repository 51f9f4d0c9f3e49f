package com.tridium.andoverInfinity.comm;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.req.RequiresNetworkAccess;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddfSerial.comm.BDdfSerialTransmitter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinityTransmitter
 */
public class BInfinityTransmitter
    extends BDdfSerialTransmitter
{
  //region Overrides

  public void forceTransmit(BIDdfRequest req)
      throws Exception
  {
    // Hand the network to requests that need access to it
    if (req instanceof RequiresNetworkAccess)
    {
      RequiresNetworkAccess netReq = (RequiresNetworkAccess)req;
      BInfinityNetwork net = (BInfinityNetwork)getSerialCommunicator().getParent();
      netReq.setNetwork(net);
    }

    super.forceTransmit(req);
  }

  //endregion Overrides

  //region Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityTransmitter.class);

  //endregion Type

  //region Constructor
  public BInfinityTransmitter()
  {
  }


  //endregion Constructor
}
