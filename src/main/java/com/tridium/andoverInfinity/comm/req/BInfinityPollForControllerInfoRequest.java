/*
 * Asks the panel for the controller named in the network device's id and parses the resulting
 * screen to fill in that id. toByteArray picks what to type from the shared screen's cursor mode.
 * That is either a reconnect sequence, a recovery sequence, or, from the command line or an
 * unlisted mode, the screen's own adjustments followed by F4 + "Ee" and the controller name.
 * processReceive then reads either the controller summary rows, storing the id, or the
 * edit-controller fields, checking the name and storing serial number and model. setNetwork must
 * be called first, because both methods reach the screen, log and device through that network.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.util.StringTokenizer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPollForControllerInfoRequest extends BDdfRequest
  implements Vt100Const, RequiresNetworkAccess {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPollForControllerInfoRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  BInfinityNetwork network;

  public void setNetwork(BInfinityNetwork network) {
    this.network=network;
  }

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException {
    BIDdfResponse response=null;
    int mode=network.getScreen().getMode();
    network.getLog().trace("BInfinityPollForControllerInfoRequest:processReceive(), mode="+cursorModes[mode]);
    BInfinityDeviceId devId=(BInfinityDeviceId)network.getNetworkDevice().getDeviceId();

    switch(mode) {
    case CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY:
      // Rows 5 through 20 are scanned, and substring(1, 79) drops column 0 and anything past
      // column 78, so each full line must be at least 79 characters or substring throws.
      for(int i=5; i<21; i++) {
        String line=network.getScreen().getFullLine(i).substring(1, 79).trim();
        StringTokenizer st=new StringTokenizer(line);
        if(st.countTokens()==0) {
          continue;
        }
        String front=null;
        // Only four-token rows are candidates: the first token must equal the controller name
        // ignoring case, the second is skipped and the third becomes the id. For example, a row
        // "ACC1 a 12 b" with controller ACC1 sets the id to "12". The break leaves the row loop,
        // not the switch.
        if(st.countTokens() == 4) {
          front=st.nextToken();
          if(front.equalsIgnoreCase(devId.getControllerName())) {
            st.nextToken();
            String back=st.nextToken();
            System.out.println("found "+front+':'+back);
            devId.setId(back);
            response=new BInfinitySuccessResponse();
            break;
          }
        }
      }
      // No matching row means nothing was stored, so the poll fails.
      if(response == null) {
        throw new DdfResponseException("error parsing controller info");
      }
      break;
    case CURSOR_IS_IN_EDIT_CONTROLLER:
      for(int i=5; i<21; i++) {
        // The edit screen is read from columns 1 to 39 only, and rows are recognised by their
        // leading label.
        String line=network.getScreen().getFullLine(i).substring(1, 40).trim();

        if(line.length()==0) {
          continue;
        }

        // A Name row whose second token differs from the expected controller fails the whole poll;
        // a Name row with no second token throws NoSuchElementException from the tokenizer
        // instead.
        if(line.startsWith("Name")) {
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();

          String name=st.nextToken();
          System.out.println(name+':'+devId.getControllerName());

          if(!name.equalsIgnoreCase(devId.getControllerName())) {
            throw new DdfResponseException("name incorrect:"+line);
          }

        } else if(line.startsWith("Description")) {
          //ignore
        } else if(line.startsWith("Serial Number")) {
          // The label takes two tokens, so the serial number is the third, e.g. "Serial Number
          // 12345" stores "12345".
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();
          st.nextToken();
          String serialNumber=st.nextToken();
          System.out.println(serialNumber);
          devId.setSerialNumber(serialNumber);
        } else if(line.startsWith("Model")) {
          // Once the model is stored the loop stops with an F4 + "ve" response, so rows below
          // Model are never checked.
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();
          String model=st.nextToken();
          System.out.println(model);
          devId.setModel(model);
          response=new BInfinityAckWithData(F4 + "ve");
          break;
        }
      }
      // Without a Model row the request fails even if the name and serial number were already read
      // and stored.
      if(response == null) {
        throw new DdfResponseException("error parsing controller info");
      }
      break;
     // Any screen other than the two controller views is logged and then thrown as an error.
     default:
       network.getLog().error("error retrieving controller info, mode="+cursorModes[mode]);
       throw new DdfResponseException("error retrieving controller info, mode="+cursorModes[mode]);
    }
    return response;
  }

  public byte[] toByteArray() {
    int mode=network.getScreen().getMode();
    StringBuffer sb=new StringBuffer();
    network.getLog().trace("BInfinityPollForControllerInfoRequest:toByteArray(), mode="+cursorModes[mode]);
    switch(mode) {
    case CURSOR_LOCATION_UNKNOWN:
    case CURSOR_LOCATION_NOT_LOGGED_IN:
      // While connected only CTLZ is sent; otherwise "window", the device user name and a tab are
      // sent, and in both cases the controller command is left out.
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
      // These screens get only their recovery bytes; the controller command is not appended in
      // this call.
      return network.getScreen().getRecovery(mode).getBytes();
    case CURSOR_IS_IN_COMMAND_LINE_AREA:
      // Insert mode is toggled off and the screen model's flag reset together, keeping the model
      // in step with what is sent.
      if(network.getScreen().isInsertMode()) {
        sb.append(TOGGLE_INSERT_MODE);
        network.getScreen().resetInsertMode();
      }
      InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);
      InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);
      break;
    default:
      // Unlisted modes get their recovery text and, unlike the listed screens, still go on to the
      // controller command.
      sb.append(network.getScreen().getRecovery(mode));
      break;
    }
    BInfinityDeviceId devId=(BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
    // Example: controller "ACC1" appends F4 + "EeACC1" and a carriage return after whatever the
    // switch built.
    sb.append(F4 + "Ee").append(devId.getControllerName()).append('\r');
    return sb.toString().getBytes();
  }
}
