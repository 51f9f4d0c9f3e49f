package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Initializes the screen and follows the recovery sequences until the
 * screen reaches the expected mode. On a timeout the logon sequence
 * is started again.
 */
public class BInfinityInitializeScreenRequest
  extends BDdfRequest
  implements BIDdfCustomRequest,
                 Vt100Const,
                 RequiresNetworkAccess
{
  public static final Type TYPE = Sys.loadType(BInfinityInitializeScreenRequest.class);
  public Type getType() { return TYPE; }

  BInfinityNetwork network;

////////////////////////////////////////////////////////////////
// BInfinityInitializeScreenRequest
////////////////////////////////////////////////////////////////
  public byte[] toByteArray() {
    network.getLog().trace("BInfinityInitializeScreenRequest:toByteArray()");
    StringBuffer sb = new StringBuffer();
    // A carriage return and then CTLZ are the only bytes this request sends itself.
    sb.append("\r" + CTLZ);

    return sb.toString().getBytes();
  }

    public BIDdfResponse processReceive(IDdfDataFrame response) throws DdfResponseException {
        //on a bell, answer with ESC O S
        if(network.getScreen().isBell()) {
            network.getLog().trace("received bell in response to initialize request");
            // A bell is answered before the cursor position or mode is examined.
            return new BInfinityAckWithData(F4);
        }

        //cursor at line 13, column 45: send the recovery sequence of the "none defined" dialog
        int line = network.getScreen().getCursorLine();
        int col = network.getScreen().getCursorCol();
        // The cursor position is checked before getMode, so at row 13, column 45 this recovery is
        // used whatever mode is reported.
        if(line == 13 && col == 45) return new BInfinityAckWithData(network.getScreen().getRecovery(CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG));


        int mode = network.getScreen().getMode();
        network.getLog().trace("BInfinityInitializeScreenRequest:processReceive, mode="+cursorModes[mode]);

        switch(mode) {
            case CURSOR_IS_IN_COMMAND_LINE_AREA:
                //setup the device id with the controller path name
                BInfinityDeviceId theDevId = (BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
                String curController = network.getScreen().parseNetworkControllerNameFromLine1();
                if( curController != null )
                    theDevId.setControllerName(curController);
                return new BInfinitySuccessResponse();
        default:
            // Any other mode sends its recovery and waits for the next screen.
            return new BInfinityAckWithData(network.getScreen().getRecovery(mode));
        }
    }

  public void processErrorResponse( DdfResponseException exp ) { }

  public void processLateResponse(BIDdfResponse response) { }

  public void processResponse(BIDdfResponse response) {
    network.setConnected(true); //if we were able to send and get back a response through the stream, we must be connected
  }

  public void processTimeout() {
       // A timeout marks the network disconnected and queues a new logon sequence through the
       // communicator.
       network.setConnected(false);
       network.getDdfCommunicator().communicate(new BInfinityLogonSequenceRequest(network));
  }

  public void setNetwork(BInfinityNetwork network) { this.network = network; }

////////////////////////////////////////////////////////////////
// Constructor stuff
////////////////////////////////////////////////////////////////
  public BInfinityInitializeScreenRequest() {}
  /**
   * Sets the network directly, as setNetwork does.
   */
  public BInfinityInitializeScreenRequest(BInfinityNetwork parent ) {
    this.network = parent;
  }
} // class
