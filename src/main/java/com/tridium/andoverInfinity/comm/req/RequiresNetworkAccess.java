package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;

/**
 * A request that reads or drives the network's screen: the transmitter hands it
 * the network before it is transmitted (BInfinityTransmitter.forceTransmit).
 */
public interface RequiresNetworkAccess
{
  void setNetwork(BInfinityNetwork network);
}
