package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinityPingResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfPingRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 class BInfinityDevicePingRequest
 description: Asks the controller for its CommStatus and reads the
     OnLine / OffLine answer from the screen.
 */
public class BInfinityDevicePingRequest
  extends BDdfPingRequest
  implements Vt100Const,
             RequiresNetworkAccess,
             BIDdfCustomRequest
{
  public static final Type TYPE = Sys.loadType(BInfinityDevicePingRequest.class);
  public Type getType() { return TYPE; }

  private static String ONLINE = "OnLine";
  private static String OFFLINE = "OffLine";

  BInfinityNetwork network;

  // Number of recovery sequences sent; once it exceeds two the local
  // screen buffer is cleared and the ping fails.
  int recoveryCount;

////////////////////////////////////////////////////////////////
// toByteArray
////////////////////////////////////////////////////////////////
  public byte[] toByteArray() {
    int mode = network.getScreen().getMode();
    StringBuffer sb = new StringBuffer();
    network.getLog().trace("BInfinityDevicePingRequest:toByteArray(), mode="+cursorModes[mode]);

    switch(mode) {
      // clear the screen if connected, otherwise log on with the user name
      case 0:
      case 1:
      case 138: {
        if ( network.isConnected() )
          return "\u001A".getBytes();
        return new StringBuffer("window\u001B6").
          append(network.getNetworkDevice().getUserName()).
          append('\t').toString().getBytes();
      }

      // only the recovery sequence is sent for these
      case 3:
      case 62:
      case 63:
      case 64:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 132: {
        recoveryCount++;
        return network.getScreen().getRecovery(mode).getBytes(); // recovery
      }

      case 4: {
        if (!network.getScreen().integrityCheck())
        {
          sb.append("\u001A");
        }

        // check for insertMode
        if ( network.getScreen().isInsertMode() ) { // in insert mode
          sb.append("\u001Bi"); // change back to overwrite mode
          network.getScreen().resetInsertMode();
        }

        // move the cursor
        InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);

        // move the device if possible
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);

        BInfinityDeviceId devId = (BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
        String curController = network.getScreen().parseNetworkControllerNameFromLine1();
        if ( curController != null )
          devId.setControllerName(curController);
        break;
      }

      case 10:
      case 11:
        return network.getScreen().getRecovery(mode).getBytes();

      default: {
        sb.append(network.getScreen().getRecovery(mode));
        break;
      }
    }

    BInfinityDeviceId devId = (BInfinityDeviceId)getDeviceId();
    sb.append("Print ");
    if ( devId.getControllerName().length() != 0 )
      sb.append(devId.getControllerName()).append(" ");
    sb.append("CommStatus\r");

    return sb.toString().getBytes();
  }

////////////////////////////////////////////////////////////////
// processReceive
////////////////////////////////////////////////////////////////
  public BIDdfResponse processReceive(IDdfDataFrame response)
    throws DdfResponseException
  {
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinityDevicePingRequest.processReceive(),mode="+cursorModes[mode]);

    int line = network.getScreen().getCursorLine();
    String prompt = "";
    switch(mode) {

    case 4: {
      BInfinityDeviceId devId = (BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
      String curController = network.getScreen().parseNetworkControllerNameFromLine1();
      if ( curController != null )
        devId.setControllerName(curController);

      String commStatus = network.getScreen().getFullLine(line-1);
      try {
        commStatus = commStatus.substring(1, commStatus.length()-1).trim();
        if ( commStatus.equalsIgnoreCase(ONLINE) )
          return new BInfinityPingResponse();
        else if ( commStatus.equalsIgnoreCase(OFFLINE) ) {
          throw new DdfResponseException("Device OffLine");
        }
      }
      catch(IndexOutOfBoundsException e) {
      }

      // check the line above the last prompt
      int last = network.getScreen().findLastPromptLine();
      String nextToLast = network.getScreen().getFullLine(last-1);
      try {
        nextToLast = nextToLast.substring(1, nextToLast.length()-1).trim();
        if ( nextToLast.equalsIgnoreCase(ONLINE) )
          return new BInfinityPingResponse();
        else if ( nextToLast.equalsIgnoreCase(OFFLINE) ) {
          throw new DdfResponseException("Device OffLine");
        }
      }
      catch(IndexOutOfBoundsException e) {
      }

      throw new DdfResponseException(
        "error, response:"+nextToLast.trim()+" mode:"+cursorModes[mode]
      );
    }

      default:
      {
        this.recoveryCount++;
        if ( this.recoveryCount > 2 ) {
          // something is amiss reset the buffer
          network.getScreen().clearScreenBuffer();
          throw new DdfResponseException("error, recoveryCount exceeded, resetting VT100 buffer...");
        }
        else
        // any other mode, send the recovery sequence for it
          return new BInfinityAckWithData(network.getScreen().getRecovery(mode));
      }
    }// switch
  }// processReceive

  public void processTimeout() {
    network.setConnected(false);
  }

  public void processResponse(BIDdfResponse response) { }

  public void processLateResponse(BIDdfResponse response) { }

  public void processErrorResponse( DdfResponseException exp ) { }


////////////////////////////////////////////////////////////////
// Constructor stuff
////////////////////////////////////////////////////////////////
  private final void init() {
    recoveryCount = 0;
  }

  public BInfinityDevicePingRequest() {this.init();}
  public void setNetwork(BInfinityNetwork network) { this.network = network; }

} // class
