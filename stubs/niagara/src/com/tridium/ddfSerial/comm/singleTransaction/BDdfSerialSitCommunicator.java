// Stand-in for the Niagara host (com.tridium.ddfSerial.comm.singleTransaction): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial.comm.singleTransaction;

import com.tridium.ddfSerial.comm.BDdfSerialCommunicator;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A serial communicator with one transaction at a time (the engine of BDdfCommunicator). */
public abstract class BDdfSerialSitCommunicator
  extends BDdfSerialCommunicator
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfSerialSitCommunicator.class);
}
