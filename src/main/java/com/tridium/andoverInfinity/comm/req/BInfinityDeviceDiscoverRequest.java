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

  private Vector                   devices;    // temporary vector for devices as parsed
  private BInfinityNetwork            network;

////////////////////////////////////////////////////////////////
// BInfinityDeviceDiscoverRequest
////////////////////////////////////////////////////////////////
  public byte[] toByteArray() {
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinityDeviceDescoverRequest:toByteArray(),"+cursorModes[mode]);

    StringBuffer sb = new StringBuffer();
    getDiscoverer().getJob().log().message("Starting mode is "+cursorModes[mode]);

    switch(mode) {
      case 4:
        getDiscoverer().getJob().progress(5);
        getDiscoverer().getJob().log().message("adding cursor moves...");

        // add the cursor moves
        if ( network.getScreen().isInsertMode() ) { // in insert mode
          sb.append("\u001bi"); // change back to overwrite mode
          network.getScreen().resetInsertMode();
        }

        // move the cursor
        InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);

        // move the device
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);

        break;

      // these modes only get the recovery sequence.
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
        getDiscoverer().getJob().log().message("Sending recovery sequence only...");
        return network.getScreen().getRecovery(mode).getBytes();
      }
      default: {
        getDiscoverer().getJob().log().message("adding recovery sequence...");
        sb.append(network.getScreen().getRecovery(mode));
      }
    }

    // open the infineT controller view
    sb.append("\u001bOSVt");

    return sb.toString().getBytes();
  }


  public BIDdfResponse processReceive(IDdfDataFrame response)
    throws DdfResponseException
  {
    if ( network.getScreen().isBell() ) {
      getDiscoverer().getJob().log().message("received bell character, aborting");
      throw new DdfResponseException("received bell");
    }

    int mode = network.getScreen().getMode();
    getDiscoverer().getJob().log().message("processReceive, mode:"+cursorModes[mode]);
    network.getLog().trace("BInfinityDeviceDescoverRequest:processReceive(),mode="+cursorModes[mode]);
    switch (mode) {
      case 4: {
        getDiscoverer().getJob().log().message("sending View infineT controllers...");
        getDiscoverer().getJob().progress(10);
        return new BInfinityAckWithData("\u001bOSVt");
      }

      case 17: {
        getDiscoverer().getJob().log().message("no controllers found");
        getDiscoverer().getJob().progress(100);
        return new BInfinityDeviceDiscoverResponse();
      }

      case 33: {
        getDiscoverer().getJob().log().message("devices found, processing...");
        getDiscoverer().getJob().progress(50);

        // parse
        processScreenBufferForDevices(mode);
        getDiscoverer().getJob().progress(100);

        BInfinityDeviceDiscoverResponse response1 = new BInfinityDeviceDiscoverResponse();
        BInfinityDeviceDiscoveryObject[] discoveryData1 = new BInfinityDeviceDiscoveryObject[devices.size()];
        devices.toArray(discoveryData1);
        response1.setDiscoveryData(discoveryData1);
        return response1;
      }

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
      case 33: {
        if (network.getLog().isTraceOn())
          network.getScreen().doDumpScreen();
        // for each line on the screen, construct a discoveryObject
        dupFound = false;
        numLines = 16; // from 5 to 20
        for (int i = 5; i < numLines+5; i++) {
          // this turns out to be a custom parse, so we go to the screen directly
          line = network.getScreen().getFullLine(i);
          // trim and strip the first and last columns.
          line = line.substring(1,79).trim();

          network.getLog().trace(line);

          if (line.length() == 0) // possible end of list
            break;

          try {
            discoveryObject = parseDiscoveryObject(line,mode); // throws exception if badly parsed
          }
          catch(Exception e) {
            getDiscoverer().getJob().log().message("error parsing:"+line);
            discoveryObject = null;
          }

          boolean found = discoveryObject == null; // a line that does not parse is not added
          // look for dups - according to controller name
          for (int j = 0; !found && j < devices.size(); j++) {
            if ( devices.get(j) instanceof BInfinityDeviceDiscoveryObject ) {
              BInfinityDeviceDiscoveryObject checkMe = (BInfinityDeviceDiscoveryObject)devices.get(j);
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

          if (i == 20 && !dupFound ) { // get next page
            getDiscoverer().getJob().log().message("getting next page...");
            String CURSOR_PAGE_DOWN_XXX = CURSOR_PAGE_DOWN;
            if ( network.getPageUpPageDown() )
              CURSOR_PAGE_DOWN_XXX = "\u001b[6~";

            BDdfRawTransmitRequest request = new BDdfRawTransmitRequest(CURSOR_PAGE_DOWN_XXX.getBytes());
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
              if (e instanceof InterruptedException) Thread.currentThread().interrupt();
              throw new DdfResponseException("cannot get the next page: "+e);
            }
            // our state for the next page: the loop goes on at line 5
            i = 4;
          }
        } // for every line on screen
      }
      default : break;
    }// switch
  }

  // line parsed as so
  // 01   304  LC-500-E300     T34487       2190              5-UP
  private final BInfinityDeviceDiscoveryObject parseDiscoveryObject(String line,int mode)
    throws Exception
  {
    StringTokenizer scanner = new StringTokenizer(line," ");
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
    devices = new Vector();
  }

  public BInfinityDeviceDiscoverRequest() {init();}

////////////////////////////////////////////////////////////////
// Network access
////////////////////////////////////////////////////////////////
  public void setNetwork(BInfinityNetwork network)
  {
    this.network = network;
  }

} // class
