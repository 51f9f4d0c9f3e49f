/*
 * Serial single-transaction communicator for the Infinity network that holds the receiver,
 * transmitter and poll scheduler slots. It decides whether a queued request may proceed from the
 * mode of its parent network. Modes are tested in order: terminal, then backup, then reload. In
 * terminal or backup mode only keystroke requests pass. Reload mode also admits Infinet and line
 * reload requests. With no mode active, every request is granted.
 */
package com.tridium.andoverInfinity.comm;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.req.BInfinityKeystrokeRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.poll.BDdfPollScheduler;
import com.tridium.ddfSerial.comm.singleTransaction.BDdfSerialSitCommunicator;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinityCommunicator
 */
public class BInfinityCommunicator
    extends BDdfSerialSitCommunicator
{
  //region Properties

  /**
   * The receiver slot holds a BDdfReceiver object.
   */
  public static final Property receiver = newProperty(0, new BInfinitySerialReceiver(), null);
  /**
   * The default value is a BInfinitySerialReceiver, but the accessor exposes it only as the base
   * BDdfReceiver type.
   */
  public BDdfReceiver getReceiver() { return (BDdfReceiver) get(receiver); }
  public void setReceiver(BDdfReceiver v ) { set(receiver, v, null); }

  /**
   * The transmitter slot holds a BDdfTransmitter object.
   */
  public static final Property transmitter = newProperty(0, new BInfinityTransmitter(), null);
  public BDdfTransmitter getTransmitter() { return (BDdfTransmitter) get(transmitter); }
  public void setTransmitter(BDdfTransmitter v ) { set(transmitter, v, null); }

  /**
   * The Poll Scheduler object.
   */
  public static final Property pollScheduler = newProperty(0, new BDdfPollScheduler(), null);
  /** get the value of the pollScheduler property. */
  public BDdfPollScheduler getPollScheduler() { return (BDdfPollScheduler)get(pollScheduler); }
  /** set the value of the pollScheduler property. */
  public void setPollScheduler(BDdfPollScheduler v) { set(pollScheduler, v, null); }


  //endregion Properties

  //region Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityCommunicator.class);

  //endregion Type

  //region Overrides

    protected boolean grantAccess(BIDdfRequest req)
    {
        // The communicator must sit directly under a BInfinityNetwork; another parent type throws
        // ClassCastException, and a missing parent fails with a NullPointerException on the next
        // line.
        BInfinityNetwork net = (BInfinityNetwork)getParent();

        // Terminal mode is tested first, so it takes precedence when backup or reload mode is also
        // set.
        if ( net.isTerminalModeActive() )
        {
            return (req instanceof BInfinityKeystrokeRequest);
        }
        else if (net.getBackupModeActive() )
        {
           return (req instanceof BInfinityKeystrokeRequest);
        }
        else if (net.isReloadModeActive() )
        {
            // Starts false, so only the three listed request types can pass; for example, an
            // ordinary poll request during reload mode returns false here.
            boolean bProceed = false;
            if (req instanceof BInfinityReloadInfinetRequest)
                bProceed = true;
            else if ( req instanceof BInfinityReloadLineRequest)
                bProceed = true;
            else if ( req instanceof BInfinityKeystrokeRequest)
                bProceed = true;
            return bProceed;
        }

        // No special mode is active, so normal traffic such as polls and writes is let through
        // unfiltered.
        return true;
    }
    protected boolean isSteadyStateWorker() { return true; }

  //endregion Overrides

}
