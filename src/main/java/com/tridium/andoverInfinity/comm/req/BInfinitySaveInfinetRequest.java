/*
 * Runs the panel's SAVE INFINET command and collects its output as a backup. toByteArray steers
 * the terminal from whatever screen mode it is in to the command line, then types the command.
 * While output arrives, processReceive watches the screen mode. A start prompt clears the screen's
 * backup buffer and turns backup mode on, the done prompt turns it off, and a return to the
 * command line ends the request. On success, and also on an error, the captured backup bytes go to
 * listeners as a BBlob. A timeout or late response fires an empty BString instead, so listeners
 * must handle both types. A pending abort flag on the network takes priority over everything else
 * and sends ESC.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.BBlob;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinitySaveInfinetRequest
  extends BDdfRequest    implements Vt100Const , RequiresNetworkAccess,
                                BIDdfCustomRequest
{ 

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "remainingRetryCount"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySaveInfinetRequest#getRemainingRetryCount
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySaveInfinetRequest#setRemainingRetryCount
   */
  public static final Property remainingRetryCount = newProperty(0, 0, null);
  
  /**
   * Get the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySaveInfinetRequest#remainingRetryCount
   */
  public int getRemainingRetryCount() { return getInt(remainingRetryCount); }
  
  /**
   * Set the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySaveInfinetRequest#remainingRetryCount
   */
  public void setRemainingRetryCount(int v) { setInt(remainingRetryCount, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinitySaveInfinetRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/



  public BIDdfResponse processReceive(IDdfDataFrame frame)
    throws DdfResponseException
  {
    // The abort check comes before the mode check, so a requested abort wins whatever the screen
    // shows.
    if (network.isShouldAbortReload()){
    	// send <esc> to abort the reload in progress
    	network.getLog().message("sending reload abort");
    	// The flag is cleared as it is acted on, so only one ESC goes out per abort request.
    	network.setShouldAbortReload(false);    	
    	return(new BInfinityAckWithData(String.
           valueOf(ESC)));

    }
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinitySaveInfinetRequest:processReceive()"
                               +", mode="+cursorModes[mode]);
    switch (mode)
    {
      // backup output starts
      case CURSOR_IS_IN_SAVE_INFINET_START:
       // The buffer is cleared before backup mode is turned on, so output from an earlier backup
       // does not leak into this one.
       network.getScreen().initializeBackupBuffer();
       network.setBackupModeActive(true); 
       // Answers the start prompt with a carriage return so the save proceeds.
       return(new BInfinityAckWithData("\r"));
      case CURSOR_IS_IN_SAVE_INFINET_DONE:
       // Backup mode is turned off at the done prompt, but the request stays open until the cursor
       // reaches the command line.
       network.setBackupModeActive(false);
       return(new BInfinityAckWithData("\r")); 
      case CURSOR_IS_IN_SAVE_INFINET_ACTIVE:
       // While output is streaming, the ack carries empty data.
       return(new BInfinityAckWithData("")); 
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
       network.setBackupModeActive(false);
       // Reaching the command line completes the request; processResponse then hands the captured
       // bytes to listeners.
       return(new BInfinitySuccessResponse()); 
        
      default:
       network.getLog().error("illegal mode on infinet save ,mode="+cursorModes[mode]);
       // ESC is sent before throwing, to back the terminal out of whatever unexpected screen it is
       // on.
       network.keystrokesCommand(BString.make(
              String.valueOf(ESC)));
       throw new DdfResponseException("illegal mode on infinet save ,mode="+cursorModes[mode]);
    }
  }
 

  public byte[] toByteArray(){
    int mode = network.getScreen().getMode();
    StringBuffer toBuf = new StringBuffer();
    network.getLog().trace("BInfinitySaveInfinetRequest:toByteArray()"
                               +", mode="+cursorModes[mode]);
    switch (mode)
    {
      // try to recover lost connection--might be either window or standard login screen
      case CURSOR_LOCATION_UNKNOWN:
      case CURSOR_LOCATION_NOT_LOGGED_IN:
        // If a connection exists, Ctrl-Z is sent; otherwise the login keystrokes are typed, made
        // of "window", the device user name and a tab.
        if (network.isConnected()){
           return CTLZ.getBytes();
        }
        return (("window"+network.getNetworkDevice().getUserName()+'\t').getBytes());

      // only send the recovery keystrokes for these modes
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
      case CURSOR_IS_IN_SELECTION_BOX:
        // For these screens only the recovery keystrokes are sent, and SAVE INFINET is not typed
        // in the same write.
        return (network.getScreen().getRecovery(mode).getBytes());

//   make sure not in insert mode and move cursor to command line, then do save infinet
//      
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        // Insert mode is cancelled and the screen's own flag reset together, so the two stay in
        // step.
        if (network.getScreen().isInsertMode()) {
            toBuf.append(TOGGLE_INSERT_MODE);     // cancel insert mode
            network.getScreen().resetInsertMode();
        }   
        // Cursor movement and device-change keystrokes are added ahead of the command, and the
        // break then falls through to the append below.
        InfinityUtil.addMoveCursorCommands(network.getScreen(), toBuf);
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), toBuf);
        break;
      default:
       // For any other mode, the recovery keystrokes and the command go out in a single write.
       toBuf.append(network.getScreen().getRecovery(mode));       
    }
    // Every path that reaches this line ends with the command followed by a carriage return.
    toBuf.append("SAVE INFINET"+'\r');
    return toBuf.toString().getBytes();
  }

//////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////
  StringBuffer backup;
  private void initFields(){
    backup = new StringBuffer();
  }

  public BInfinitySaveInfinetRequest()
  {
    initFields();
  }
  
  /**
   * Clears any abort requested earlier, so it cannot cancel this new backup.
   */
  public void setNetwork(BInfinityNetwork net)
  {
     this.network = net;
     net.setShouldAbortReload(false);
  }
  
  
  public void processErrorResponse(DdfResponseException err)
  {
    network.getLog().trace("BInfinitySaveInfinetRequest:processErrorResponse()");
    // Even on an error, whatever was captured so far is delivered, and backup mode is cleared
    // afterwards.
    byte[] backupBytes = network.getScreen().getBackupBytes();
    System.out.print(new String(backupBytes));
    network.fireBackupModeDone(BBlob.make(backupBytes));
    network.setBackupModeActive(false);
  } 
 
  public void processLateResponse(BIDdfResponse response)
  {
    // A late response delivers an empty string rather than backup bytes.
    network.fireBackupModeDone(BString.make(""));
    network.setBackupModeActive(false);
  }


  public void processResponse(BIDdfResponse response)
  {
    // Backup mode is not cleared here, because processReceive already cleared it in the
    // command-line case.
    byte[] backupBytes = network.getScreen().getBackupBytes();
    network.getLog().trace("BInfinitySaveInfinetRequest:processResponse()");
    System.out.print(new String(backupBytes));
    network.fireBackupModeDone(BBlob.make(backupBytes));
  }


  public void processTimeout()
  {
    network.getLog().trace("BInfinitySaveInfinetRequest:processTimeout()");
    // A timeout reports an empty result and clears backup mode.
    network.fireBackupModeDone(BString.make(""));
    network.setBackupModeActive(false);
  }


  /**
   * Set through setNetwork, which must run before any other method of this request.
   */
  BInfinityNetwork network;
  
}
