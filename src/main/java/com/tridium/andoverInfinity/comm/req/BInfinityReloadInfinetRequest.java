/*
 * Starts a reload of a file into the panel by typing "RELOAD -o", then streams the fileContents
 * blob to it line by line. toByteArray marks reload mode active on the network once the screen is
 * at the command line or an unlisted mode, appends the command and opens a reader over the blob
 * bytes. processReceive accepts only the reload-start screen. processResponse then reads the first
 * line and hands it, with the same reader, to a BInfinityReloadLineRequest sent through the
 * network's communicator. An error response, a timeout or an empty file clears reload mode and
 * fires reloadModeDone with a message.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.BInfinityCommunicator;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityReloadStartResponse;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import javax.baja.sys.BBlob;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityReloadInfinetRequest extends BDdfRequest
  implements Vt100Const, RequiresNetworkAccess, BIDdfCustomRequest {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "fileContents"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fileContents</code> property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest#getFileContents
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest#setFileContents
   */
  public static final Property fileContents = newProperty(0, BBlob.DEFAULT, null);

  /**
   * Get the <code>fileContents</code> property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest#fileContents
   */
  public BBlob getFileContents() { return (BBlob)get(fileContents); }

  /**
   * Set the <code>fileContents</code> property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest#fileContents
   */
  public void setFileContents(BBlob v) { set(fileContents, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityReloadInfinetRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  BInfinityNetwork network;
  /**
   * Reader over the blob that the chain of line requests shares; it is created in toByteArray, so
   * processResponse depends on that call having reached the command step.
   */
  BufferedReader in;

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException {
    int mode=network.getScreen().getMode();
    if(network.getLog().isTraceOn()) {
      network.getLog().trace("BInfinitySaveInfinetRequest.processReceive, mode="+cursorModes[mode]);
    }
    switch(mode) {
    // Only the reload-start screen confirms the command was taken; any other mode fails with the
    // mode named in the message.
    case CURSOR_IS_IN_RELOAD_INFINET_START:
      return new BInfinityReloadStartResponse();
    default:
      throw new DdfResponseException("illegal mode on infinet save ,mode="+cursorModes[mode]);
    }
  }

  public byte[] toByteArray() {
    int mode=network.getScreen().getMode();
    StringBuffer sb=new StringBuffer();
    if(network.getLog().isTraceOn()) {
      network.getLog().trace("BInfinityReloadInfinetRequest:toByteArray(), mode="+cursorModes[mode]);
    }

    switch(mode) {
    case CURSOR_LOCATION_UNKNOWN:
    case CURSOR_LOCATION_NOT_LOGGED_IN:
      // Reconnect screens return early, before reload mode is set and before the reader exists.
      if(network.isConnected()) {
        return CTLZ.getBytes();
      }
      else {
        return ("window" + network.getNetworkDevice().getUserName() + '\t').getBytes();
      }
    // screens answered with their recovery sequence only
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
      // Recovery-only screens also return before reload mode is set, so the command is only sent
      // from a call that reaches the command-line or default branch.
      return network.getScreen().getRecovery(mode).getBytes();
    case CURSOR_IS_IN_COMMAND_LINE_AREA:
      if(network.getScreen().isInsertMode()) {
        sb.append(TOGGLE_INSERT_MODE);
        network.getScreen().resetInsertMode();
      }
      InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);
      InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);
      break;
    default:
      sb.append(network.getScreen().getRecovery(mode));
      break;
    }
    // Reload mode is set only on the path that actually appends the command.
    network.setReloadModeActive(true);
    //send "RELOAD -o" and wait for the response
    sb.append("RELOAD -o\r");
    // A new reader is built on each send, so a resend restarts from the first line;
    // InputStreamReader decodes with the platform default charset.
    in=new BufferedReader(new InputStreamReader(new ByteArrayInputStream(getFileContents().copyBytes())));
    return sb.toString().getBytes();
  }

  /**
   * Error path: reload mode is cleared, listeners get the exception message as the done reason,
   * and the message is logged.
   */
  public void processErrorResponse(DdfResponseException e) {
    network.setReloadModeActive(false);
    network.fireReloadModeDone(BString.make(e.getMessage()));
    network.getLog().error(e.getMessage());
  }

  /**
   * Late responses are ignored; the line chain starts only from processResponse.
   */
  public void processLateResponse(BIDdfResponse response) {
    return;
  }

  public void processResponse(BIDdfResponse response) {
    if(network.getLog().isTraceOn()) {
      network.getLog().trace("BInfinityReloadInfinetRequest:processResponse is sending first line");
    }
    String lineIn=null;
    try {
      // readLine strips the line terminator and the code adds '\n', so "ABC\r\n" in the file is
      // sent as "ABC\n".
      lineIn=in.readLine();
      String line=null;
      if(lineIn !=null) {
        line=lineIn+'\n';
        if(network.getLog().isTraceOn()) {
          network.getLog().trace("firstLine="+line);
        }
        // Only the first line is read here; the line request receives the reader so it can
        // continue with the rest.
        BInfinityReloadLineRequest lineReq=new BInfinityReloadLineRequest(line, in);
        lineReq.setNetwork(network);
        BInfinityCommunicator com=(BInfinityCommunicator)network.getCommunicator();
        com.communicate(lineReq);

       }
      else {
        // A file with no lines ends reload straight away with the reason "done".
        network.setReloadModeActive(false);
        network.fireReloadModeDone(BString.make("done"));
      }
    }catch(Exception e) {
      // A read or send failure is printed and logged together with the current cursor mode.
      e.printStackTrace();
      network.getLog().error("could not read first Line of reload file ,mode="+cursorModes[network.getScreen().getMode()]+e);
    }
  }

  /**
   * Process a timeout.
   */
  public void processTimeout() {
    // A timeout clears reload mode and reports "no response to reload command" both to listeners
    // and to the log.
    network.setReloadModeActive(false);
    network.fireReloadModeDone(BString.make("no response to reload command"));
    network.getLog().error("no response to reload command");
  }

  public void setNetwork(BInfinityNetwork network) {
    this.network=network;
  }

}
