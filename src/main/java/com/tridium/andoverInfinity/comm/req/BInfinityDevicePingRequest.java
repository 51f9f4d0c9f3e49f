/*
 * Checks whether a controller answers by typing a Print ... CommStatus command on the VT100
 * command line and reading the OnLine or OffLine reply from the screen. toByteArray uses the
 * screen's mode to pick keystrokes: a clear or logon sequence when not at a usable screen, a
 * recovery sequence for menus and dialogs, or cursor and device moves followed by the command.
 * processReceive looks for the reply on the row above the cursor, then on the row above the last
 * prompt, and answers unexpected modes with their recovery sequence. recoveryCount is shared by
 * both methods and limits recovery attempts; a timeout marks the network disconnected.
 */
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

  /**
   * Compared, ignoring case, with the trimmed reply row.
   */
  private static String ONLINE = "OnLine";
  private static String OFFLINE = "OffLine";

  /**
   * Set by setNetwork; all screen, log and connection access goes through it.
   */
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
      case CURSOR_LOCATION_UNKNOWN:
      case CURSOR_LOCATION_NOT_LOGGED_IN:
      case CURSOR_IS_IN_SAVE_INFINET_ACTIVE: {
        // When not connected the bytes are the literal word window, ERASE_LINE, the network
        // device's user name and a tab; neither branch adds the CommStatus command.
        if ( network.isConnected() )
          return CTLZ.getBytes();
        return ("window" + ERASE_LINE + network.getNetworkDevice().getUserName() + '\t').getBytes();
      }

      // only the recovery sequence is sent for these
      case CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS:
      case CURSOR_IS_IN_EDIT_FILE_FILE_MENU_PULL_DOWN:
      case CURSOR_IS_IN_EDIT_FILE_EDIT_MENU_PULL_DOWN:
      case CURSOR_IS_IN_EDIT_FILE_SEARCH_MENU_PULL_DOWN:
      case CURSOR_IS_IN_EDIT_FILE_TOOLS_MENU_PULL_DOWN:
      case CURSOR_IS_IN_FILE_EDITOR:
      case CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG:
      case CURSOR_IS_IN_TOOLS_EDIT_POINT:
      case CURSOR_IS_IN_TOOLS_OPEN_A_SYSTEM_VAR_DIALOG:
      case CURSOR_IS_IN_TOOLS_MESSAGES_MESSAGE_AREA:
      case CURSOR_IS_IN_TOOLS_MESSAGES_CLEAR_BUTTON:
      case CURSOR_IS_IN_TOOLS_MESSAGES_EXIT_BUTTON:
      case CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_CMDLINE_AREA:
      case CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_EDITOR_AREA:
      case CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_YES:
      case CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_NO:
      case CURSOR_IS_IN_FILE_OK_DIALOG_BOX:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_BOX:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS1_BOX:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_LOGS:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS_ERROR:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_YES:
      case CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_NO:
      case CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG:
      case CURSOR_IS_IN_TOOLS_POINT_OK_DIALOG_BOX:
      case CURSOR_IS_IN_TOOLS_POINT_SUMMARY:
      case CURSOR_IS_IN_TOOLS_FILE_SUMMARY:
      case CURSOR_IS_IN_TOOLS_PROGRAM_SUMMARY:
      case CURSOR_IS_IN_TOOLS_SYSTEM_VAR_SUMMARY:
      case CURSOR_IS_IN_FILE_OPEN_FILE_DIALOG:
      case CURSOR_IS_IN_SELECTION_BOX: {
        // Counts toward the same limit that processReceive checks.
        recoveryCount++;
        return network.getScreen().getRecovery(mode).getBytes(); // recovery
      }

      case CURSOR_IS_IN_COMMAND_LINE_AREA: {
        // A failed screen integrity check puts CTLZ ahead of all other keystrokes in the buffer.
        if (!network.getScreen().integrityCheck())
        {
          sb.append(CTLZ);
        }

        // check for insertMode
        if ( network.getScreen().isInsertMode() ) { // in insert mode
          sb.append(TOGGLE_INSERT_MODE); // change back to overwrite mode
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

      case CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME:
      case CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD:
        // Login prompts get their recovery bytes alone, with no command, and unlike the list above
        // they do not increment recoveryCount.
        return network.getScreen().getRecovery(mode).getBytes();

      default: {
        // Any other mode sends its recovery sequence followed by the CommStatus command in the
        // same buffer.
        sb.append(network.getScreen().getRecovery(mode));
        break;
      }
    }

    BInfinityDeviceId devId = (BInfinityDeviceId)getDeviceId();
    sb.append("Print ");
    // With a controller name such as C1 the command is "Print C1 CommStatus" plus a carriage
    // return; with an empty name it is "Print CommStatus".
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

    // The reply is expected on the row just above the cursor.
    int line = network.getScreen().getCursorLine();
    String prompt = "";
    switch(mode) {

    case CURSOR_IS_IN_COMMAND_LINE_AREA: {
      BInfinityDeviceId devId = (BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
      String curController = network.getScreen().parseNetworkControllerNameFromLine1();
      if ( curController != null )
        devId.setControllerName(curController);

      String commStatus = network.getScreen().getFullLine(line-1);
      try {
        // Stripping the first and last columns throws IndexOutOfBoundsException on a row shorter
        // than two characters; that is swallowed so the fallback below runs.
        commStatus = commStatus.substring(1, commStatus.length()-1).trim();
        if ( commStatus.equalsIgnoreCase(ONLINE) )
          return new BInfinityPingResponse();
        else if ( commStatus.equalsIgnoreCase(OFFLINE) ) {
          // This exception is not an IndexOutOfBoundsException, so it leaves the method instead of
          // reaching the fallback.
          throw new DdfResponseException("Device OffLine");
        }
      }
      catch(IndexOutOfBoundsException e) {
      }

      // check the line above the last prompt
      int last = network.getScreen().findLastPromptLine();
      // When neither word is on the row above the cursor, the row above the last prompt is checked
      // the same way.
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

      // Neither row matched; the error carries the fallback row's text.
      throw new DdfResponseException(
        "error, response:"+nextToLast.trim()+" mode:"+cursorModes[mode]
      );
    }

      default:
      {
        // recoveryCount is never reset after construction, so once two recoveries have been
        // counted by either method, the third unexpected mode clears the screen buffer and fails
        // the ping.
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
    // Marking the network disconnected makes the next toByteArray in an unknown or not-logged-in
    // mode type the logon keys instead of CTLZ.
    network.setConnected(false);
  }

  public void processResponse(BIDdfResponse response) { }

  public void processLateResponse(BIDdfResponse response) { }

  public void processErrorResponse( DdfResponseException exp ) { }


////////////////////////////////////////////////////////////////
// Constructor stuff
////////////////////////////////////////////////////////////////
  private final void init() {
    // Called only from the constructor, so the count starts at zero for each new request.
    recoveryCount = 0;
  }

  public BInfinityDevicePingRequest() {this.init();}
  public void setNetwork(BInfinityNetwork network) { this.network = network; }

} // class
