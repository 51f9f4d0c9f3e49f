/*
 * Discovers controllers by driving a VT100 terminal screen through the network it is given.
 * toByteArray reads the screen's current mode and builds keystrokes that reach the command line,
 * or a recovery sequence, followed by the controller-view command; processReceive then acts on the
 * mode that results. When the controller summary is showing, processScreenBufferForDevices reads
 * screen rows 5 to 20, turns each row into a discovery object with parseDiscoveryObject, skips
 * repeated controller names, and pages down until a duplicate or an empty row appears. The parsed
 * objects collect in the devices vector and become the response's discovery data. setNetwork must
 * be called before either request method, since both dereference network.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.BInfinityTransmitter;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinityDeviceDiscoverResponse;
import com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences;
import com.tridium.andoverInfinity.identify.BInfinityDeviceDiscoveryObject;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.req.BDdfRawTransmitRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Reads the list of infineT controllers from the VT100 screen. Depending on the
 * mode the screen is in, this request sends different keystrokes before asking
 * for the controller view.
 */
public class BInfinityDeviceDiscoverRequest
  extends BDdfDiscoveryRequest
  implements Vt100Const,
             RequiresNetworkAccess
{
  public static final Type TYPE = Sys.loadType(BInfinityDeviceDiscoverRequest.class);
  public Type getType() { return TYPE; }

  /**
   * Created once in the constructor and never cleared here, so it keeps every controller added by
   * earlier processReceive calls on this request; the name check while parsing stops the same
   * controller from being added twice.
   */
  private Vector                   devices;    // temporary vector for devices as parsed
  /**
   * Set through setNetwork; every method reads the screen, log, communicator and preferences
   * through it.
   */
  private BInfinityNetwork            network;

////////////////////////////////////////////////////////////////
// BInfinityDeviceDiscoverRequest
////////////////////////////////////////////////////////////////
  public byte[] toByteArray() {
    // The mode indexes cursorModes for logging and selects which keystrokes are built below.
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinityDeviceDescoverRequest:toByteArray(),"+cursorModes[mode]);

    StringBuffer sb = new StringBuffer();
    getDiscoverer().getJob().log().message("Starting mode is "+cursorModes[mode]);

    switch(mode) {
      // From the command line only insert-mode, cursor and device moves are added, and the
      // controller-view command is appended after the switch.
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        getDiscoverer().getJob().progress(5);
        getDiscoverer().getJob().log().message("adding cursor moves...");

        // add the cursor moves
        if ( network.getScreen().isInsertMode() ) { // in insert mode
          // Insert mode is toggled off and the screen model is reset in the same step, so the
          // terminal and the model agree before the cursor moves are added.
          sb.append(TOGGLE_INSERT_MODE); // change back to overwrite mode
          network.getScreen().resetInsertMode();
        }

        // move the cursor
        InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);

        // move the device
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);

        break;

      // these modes only get the recovery sequence.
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
        // For these menu, dialog and editor modes the recovery bytes go out alone, without the
        // controller-view command; processReceive then handles whatever mode follows.
        getDiscoverer().getJob().log().message("Sending recovery sequence only...");
        return network.getScreen().getRecovery(mode).getBytes();
      }
      default: {
        // Any other mode gets its recovery sequence with the controller-view command appended, so
        // both are sent in one transmission.
        getDiscoverer().getJob().log().message("adding recovery sequence...");
        sb.append(network.getScreen().getRecovery(mode));
      }
    }

    // open the infineT controller view
    sb.append(F4 + "Vt");

    // The keystrokes are encoded with the platform default charset.
    return sb.toString().getBytes();
  }


  public BIDdfResponse processReceive(IDdfDataFrame response)
    throws DdfResponseException
  {
    // A bell from the terminal fails the request at once, before the mode is examined.
    if ( network.getScreen().isBell() ) {
      getDiscoverer().getJob().log().message("received bell character, aborting");
      throw new DdfResponseException("received bell");
    }

    int mode = network.getScreen().getMode();
    getDiscoverer().getJob().log().message("processReceive, mode:"+cursorModes[mode]);
    network.getLog().trace("BInfinityDeviceDescoverRequest:processReceive(),mode="+cursorModes[mode]);
    switch (mode) {
      // Still being at the command line means the view did not open, so the view command is handed
      // back in a BInfinityAckWithData response.
      case CURSOR_IS_IN_COMMAND_LINE_AREA: {
        getDiscoverer().getJob().log().message("sending View infineT controllers...");
        getDiscoverer().getJob().progress(10);
        return new BInfinityAckWithData(F4 + "Vt");
      }

      // The "none defined" dialog ends discovery with an empty response and full progress.
      case CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG: {
        getDiscoverer().getJob().log().message("no controllers found");
        getDiscoverer().getJob().progress(100);
        return new BInfinityDeviceDiscoverResponse();
      }

      case CURSOR_IS_IN_VIEW_INFINET_SUMMARY: {
        getDiscoverer().getJob().log().message("devices found, processing...");
        getDiscoverer().getJob().progress(50);

        // parse
        processScreenBufferForDevices(mode);
        getDiscoverer().getJob().progress(100);

        // devices may hold controllers from this and earlier calls; all of them are copied into a
        // typed array for the response.
        BInfinityDeviceDiscoverResponse response1 = new BInfinityDeviceDiscoverResponse();
        BInfinityDeviceDiscoveryObject[] discoveryData1 = new BInfinityDeviceDiscoveryObject[devices.size()];
        devices.toArray(discoveryData1);
        response1.setDiscoveryData(discoveryData1);
        return response1;
      }

      // Any other mode fails the request, reporting the numeric mode.
      default: {
        throw new DdfResponseException("illegal mode for device discovery:"+mode);
      }
    }
  }

  // reads the controller lines 5 to 20 of the screen, paging down while new controllers appear
  private final void processScreenBufferForDevices(int mode) throws DdfResponseException {
    BInfinityDeviceDiscoveryObject discoveryObject;
    String line;
    int numLines;
    boolean dupFound;
    switch (mode) {
      case CURSOR_IS_IN_VIEW_INFINET_SUMMARY: {
        // The screen is dumped only when trace logging is on.
        if (network.getLog().isTraceOn())
          network.getScreen().doDumpScreen();
        // for each line on the screen, construct a discoveryObject
        dupFound = false;
        // Sixteen rows, 5 through 20, hold one page of the list; i runs from 5 to 20 inclusive.
        numLines = 16; // from 5 to 20
        for (int i = 5; i < numLines+5; i++) {
          // this turns out to be a custom parse, so we go to the screen directly
          line = network.getScreen().getFullLine(i);
          // trim and strip the first and last columns.
          line = line.substring(1,79).trim();

          network.getLog().trace(line);

          // Each screen row must be at least 79 characters long for the column strip above; an
          // empty row after trimming ends the list, so a page with fewer than sixteen controllers
          // is never paged past.
          if (line.length() == 0) // possible end of list
            break;

          try {
            // A row that fails to parse is logged and left as null rather than ending the scan.
            discoveryObject = parseDiscoveryObject(line,mode); // throws exception if badly parsed
          }
          catch(Exception e) {
            getDiscoverer().getJob().log().message("error parsing:"+line);
            discoveryObject = null;
          }

          // found starts true for a null object, so both the duplicate search and the add are
          // skipped.
          boolean found = discoveryObject == null; // a line that does not parse is not added
          // look for dups - according to controller name
          for (int j = 0; !found && j < devices.size(); j++) {
            if ( devices.get(j) instanceof BInfinityDeviceDiscoveryObject ) {
              BInfinityDeviceDiscoveryObject checkMe = (BInfinityDeviceDiscoveryObject)devices.get(j);
              // Duplicates are matched by controller name only; a match also sets dupFound, which
              // blocks any further paging for the rest of this call.
              if ( discoveryObject.getControllerName().equals(checkMe.getControllerName())
              ) {
                found = true;
                dupFound = true;
                break;
              }
            }
          }// for

          if ( !found ) { // add it
            getDiscoverer().getJob().log().message("found "+discoveryObject.getDiscoveryName()
                                                           +" port="+discoveryObject.getPort());
            devices.add(discoveryObject);
          }

          // Paging happens only when row 20 is reached with no duplicate seen on any page so far:
          // if page one's rows 5 to 20 are all new, a page-down is sent; if page two's row 5
          // repeats a name, row 20 no longer pages.
          if (i == 20 && !dupFound ) { // get next page
            getDiscoverer().getJob().log().message("getting next page...");
            // The network's page-up/page-down setting picks which key sequence is sent.
            String pageDownKeys = CURSOR_PAGE_DOWN;
            if ( network.getPageUpPageDown() )
              pageDownKeys = ESC_PAGE_DOWN;

            // The keystroke goes straight through the transmitter with forceTransmit rather than
            // as a normal request, then the thread sleeps for the configured page timeout before
            // rows are read again.
            BDdfRawTransmitRequest request = new BDdfRawTransmitRequest(pageDownKeys.getBytes());
            BInfinityTransmitter transmitter =
              (BInfinityTransmitter)network.getDdfCommunicator().getDdfTransmitter();
            try {
              // send the page-down keystroke directly
              transmitter.forceTransmit(request);
              // wait for the next page to arrive
              Thread.sleep(((BInfinityDeviceDiscoveryPreferences)
                            network.getDiscoveryPreferences()).
                          getDeviceDiscoveryPageTimeout().getMillis());
            }
            catch(Exception e) {
              // The interrupt flag is restored before any failure is wrapped in a
              // DdfResponseException, which ends this discovery pass.
              if (e instanceof InterruptedException) Thread.currentThread().interrupt();
              throw new DdfResponseException("cannot get the next page: "+e);
            }
            // our state for the next page: the loop goes on at line 5
            i = 4;
          }
        } // for every line on screen
      }
      // The summary case falls through to here; every other mode reads nothing.
      default : break;
    }// switch
  }

  // line parsed as so
  // 01   304  LC-500-E300     T34487       2190              5-UP
  private final BInfinityDeviceDiscoveryObject parseDiscoveryObject(String line,int mode)
    throws Exception
  {
    // Splitting on spaces skips runs of spaces: the row 01   304  LC-500-E300     T34487
    // 2190              5-UP gives controller 01, port 304, model LC-500-E300, serial T34487, id
    // 2190 and status 5-UP.
    StringTokenizer scanner = new StringTokenizer(line," ");
    // Fewer than six tokens make nextToken throw NoSuchElementException, which the caller logs;
    // tokens past the sixth are ignored.
    BInfinityDeviceDiscoveryObject deviceDiscoveryObject = new BInfinityDeviceDiscoveryObject();

    // these functions throw exception if token is not found
    deviceDiscoveryObject.setControllerName(scanner.nextToken());
    deviceDiscoveryObject.setPort(scanner.nextToken());
    deviceDiscoveryObject.setModel(scanner.nextToken());
    deviceDiscoveryObject.setSerialNumber(scanner.nextToken());
    deviceDiscoveryObject.setId(scanner.nextToken());
    deviceDiscoveryObject.setOnlineStatus(scanner.nextToken());
    return deviceDiscoveryObject;
  }

////////////////////////////////////////////////////////////////
// Constructor stuff
////////////////////////////////////////////////////////////////

  private final void init() {
    // devices is created only here, from the no-argument constructor.
    devices = new Vector();
  }

  public BInfinityDeviceDiscoverRequest() {init();}

////////////////////////////////////////////////////////////////
// Network access
////////////////////////////////////////////////////////////////
  public void setNetwork(BInfinityNetwork network)
  {
    // Must be set before toByteArray or processReceive runs.
    this.network = network;
  }

} // class
