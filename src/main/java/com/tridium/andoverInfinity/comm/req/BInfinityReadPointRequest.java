/*
 * Reads one point value by typing a P command at the panel's command line and checking the line
 * echoed just above the prompt. toByteArray uses the shared screen's cursor mode to send a
 * reconnect or recovery sequence. Otherwise it prepends cursor and device commands to "P <name>",
 * adding the controller name when the point is not on the network device. processReceive accepts
 * only a command-line screen whose cursor line ends with RPROMPT and validates the line above
 * through sanityCheck; on failure it records that raw line on each proxy's point id before
 * rethrowing. The class is also a ping request, so its auto-ping getters answer for the framework.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.BInfinityNetworkDevice;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityReadPointResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.andoverInfinity.identify.BInfinityPointId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfReadRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.util.StringTokenizer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityReadPointRequest extends BDdfReadRequest
  implements RequiresNetworkAccess, Vt100Const, BIDdfPingRequest {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityReadPointRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private IDdfPingable[] pingableSource;
  /**
   * Set by setNetwork; must be present before toByteArray or processReceive, which read the screen
   * and log through it.
   */
  BInfinityNetwork network;
  /**
   * Counts how many times toByteArray returned a recovery-only sequence; starts at 0 on
   * construction.
   */
  int recoveryCount;

  private final void initialize() {
    recoveryCount=0;
  }

  public BInfinityReadPointRequest() {
    initialize();
  }

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException {
    int mode=network.getScreen().getMode();
    network.getLog().trace("BInfinityReadPointRequest:processReceive(), mode="+cursorModes[mode]);

    // The cursor line is where the prompt is expected once the read has finished.
    int lineNum=network.getScreen().getCursorLine();
    String response=null;
    String line=null;

    switch(mode) {
    case CURSOR_IS_IN_COMMAND_LINE_AREA:
      line=network.getScreen().getTextLine(lineNum);
      if(line.endsWith(RPROMPT)) { //now you know it was a read
        // the value line sits just above the prompt
        response=network.getScreen().getTextLine(lineNum-1);
        // A rejected line is stored on every proxy-ext readable so it stays visible there, and the
        // same exception is rethrown so the read still fails.
        try {
          response=sanityCheck(response);
          return new BInfinityReadPointResponse(response);
        }catch(DdfResponseException e) {
          IDdfReadable[] readables=getReadableSource();
          for(int i=0; i < readables.length; i++) {
            //handle each readable separately
            if(readables[i] instanceof BInfinityProxyExt) {
              BInfinityProxyExt proxy=(BInfinityProxyExt)readables[i];
              BInfinityPointId pointId=(BInfinityPointId)proxy.getPointId();
              pointId.setRawResponse(response);
            }
          }
          throw e;
        }
      } else {
        // The command line was reached but the prompt is missing, so the screen does not yet show
        // a finished read.
        throw new DdfResponseException("Invalid response:no "+RPROMPT+','+network.getScreen().getTextLine(lineNum));
      }
    default:
      // Any other mode means the read ended somewhere other than the command line.
      throw new DdfResponseException("Invalid response:"+network.getScreen().getTextLine(lineNum));
    }
  }

  private final String getPointName() {
    BInfinityReadPointParams params =
      (BInfinityReadPointParams)getReadParameters();
    return params.getPointName();
  }

  private final String sanityCheck(String response) throws DdfResponseException {
    String pointName=getPointName();

    // The separator must be " = " with a space on each side; a line like "X=5" becomes the
    // exception message itself, and a blank line gives "missing =".
    int equalsIndex=response.indexOf(" = ");
    if(equalsIndex==-1) {
      if(response.trim().length() > 0) {
        throw new DdfResponseException(response.trim());
      } else {
        throw new DdfResponseException("missing =");
      }
    }
    // Both the part before the separator and the value after it must be non-empty once trimmed, so
    // "ZN1 = " is rejected here.
    String front=response.substring(0, equalsIndex).trim();
    String back=response.substring(equalsIndex+3).trim();
    if(front.length()==0 || back.length()==0) {
      throw new DdfResponseException("not enough tokens");
    }
    StringTokenizer st=new StringTokenizer(front, " ");
    // One token before the separator is the point name itself: "ZN1 = 72.5" passes for requested
    // name zn1 or ZN1, since the match ignores case, and the untrimmed original line is returned.
    if(st.countTokens()==1) {
      if(st.nextToken().trim().equalsIgnoreCase(pointName)) {
        return response;
      } else {
        throw new DdfResponseException("response name does not equal requested name");
      }
    } else if(st.countTokens()==3) {
      // the point name is the third token
      st.nextToken();
      st.nextToken();
      String rspName=st.nextToken().trim();
      if(rspName.equalsIgnoreCase(pointName)) {
        return response;
      } else {
        throw new DdfResponseException("response name does not equal requested name");
      }
    } else {
      // Two tokens, or four or more, fit neither layout and are rejected with the whole line in
      // the message.
      throw new DdfResponseException("response not as expected:"+response);
    }
  }

  /**
   * returns the first (and should be only one) readable that was originated by
   * an InfinityProxyExt.
   * precondition on this call is that we have verified this request was from
   * an InfinityProxyExt.
   */
  private final BInfinityProxyExt getOriginator() {
    IDdfReadable[] readables=getReadableSource();
    for(int i=0; i < readables.length; i++) {
      if(readables[i] instanceof BInfinityProxyExt) {
        return (BInfinityProxyExt)readables[i];
      }
    }

    // This unchecked exception escapes toByteArray, which calls getOriginator after its switch.
    throw new RuntimeException("readableSource does not include an InfinityProxyExt");
  }

  public byte[] toByteArray() {

    int mode=network.getScreen().getMode();
    network.getLog().trace("BInfinityReadPointRequest:toByteArray(), mode="+cursorModes[mode]);
    StringBuffer sb=new StringBuffer();

    switch(mode) {
    case CURSOR_LOCATION_UNKNOWN:
    case CURSOR_LOCATION_NOT_LOGGED_IN:
    // The save-active screen is handled like an unknown location here, so no read is typed while
    // it is showing.
    case CURSOR_IS_IN_SAVE_INFINET_ACTIVE:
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
      // Recovery-only screens are counted, and no P command is sent in this call.
      recoveryCount++;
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
      // Unlisted modes get their recovery text and still go on to the P command.
      sb.append(network.getScreen().getRecovery(mode));
      break;
    }
    BInfinityReadPointParams params =
      (BInfinityReadPointParams)getReadParameters();

    String ptname =params.getPointName();

    // The originating proxy decides the form of the command and is looked up even when the plain
    // form is used.
    BInfinityProxyExt orig=getOriginator();
    BInfinetDevice dev=(BInfinetDevice)orig.getDevice();
    BInfinityDeviceId devId=(BInfinityDeviceId)getDeviceId();// devId of the controller this infi device is attached to.
    // Example with point ZN1: on the network device itself this sends "P ZN1\r"; on another device
    // under controller ACC1 it sends "P ACC1 ZN1\r".
    if(dev instanceof BInfinityNetworkDevice) {
      sb.append("P ").append(ptname).append("\r");
    } else {
      sb.append("P ").append(devId.getControllerName()).append(" ").append(ptname).append("\r");
    }
    return sb.toString().getBytes();
  }

  /**
   * Of the four auto-ping flags, only the ok flag and the fail-on-timeout flag return true.
   */
  public boolean getAutoPingOk() {
    return true;
  }

  public boolean getAutoPingFailOnError()
  {
    return false;
  }

  public boolean getAutoPingOkLate()
  {
    return false;
  }

  public boolean getAutoPingFailOnTimeout()
  {
    return true;
  }


  /**
   * Returns the array given to setPingableSource, or null before that is called.
   */
  public IDdfPingable[] getPingableSource() {
    return this.pingableSource;
  }

  public void setPingableSource(IDdfPingable[] pingableSource) {
   this.pingableSource=pingableSource;

  }

  /**
   * Must be called before toByteArray or processReceive, since both dereference the network.
   */
  public void setNetwork(BInfinityNetwork network)
  {
    this.network = network;
  }
}
