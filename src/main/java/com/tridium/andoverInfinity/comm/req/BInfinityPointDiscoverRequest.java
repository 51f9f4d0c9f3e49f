/*
 * Drives point discovery for one Infinity controller by reading and typing on a VT100 terminal
 * screen. toByteArray reads the current cursor mode and builds keys that recover from tool or
 * editor screens, leave insert mode, move the cursor and add a CD command for the wanted
 * controller. processReceive then steps through the screens. From the command line it asks for
 * user points, scrapes that page, asks for system variables, scrapes those, and returns every
 * collected point in one response. Scraped points pile up in discoveredLeaves across calls, and a
 * scrape may send page-down keys and wait before reading again; setNetwork must be called before
 * either method runs.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.BInfinityTransmitter;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinityPointDiscoverResponse;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryPreferences;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.andoverInfinity.identify.BInfinityDiscoveryPointId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.req.BDdfRawTransmitRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;

import java.util.Vector;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The network that supplies the screen, log and transmitter is not passed to the constructor; it
 * comes only from setNetwork.
 */
public class BInfinityPointDiscoverRequest extends BDdfDiscoveryRequest
    implements Vt100Const, RequiresNetworkAccess
{

  public Type getType()   { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPointDiscoverRequest.class);


  ////////////////////////////////////////////////////////////////////
  // DdfRequest Interface
  ////////////////////////////////////////////////////////////////////

  public BIDdfResponse processReceive( IDdfDataFrame rsp ) throws DdfResponseException
  {

    //abort on a bell character
    if (network.getScreen().isBell()){
       // A bell on the screen ends discovery whatever the mode, by failing this receive.
       getDiscoverer().getJob().log().message("received bell character, aborting");
       throw new DdfResponseException("received bell");
    }

    //determine which mode to go for  
    
    int mode = network.getScreen().getMode();
    // The mode is used as an index into cursorModes for logging, so it must be within that table.
    getDiscoverer().getJob().log().message("processReceive, mode:"+Vt100Const.cursorModes[mode]);
    network.getLog().trace("BInfinityPointDiscoverRequest:processReceive(), mode="+Vt100Const.cursorModes[mode]);    
        
    switch (mode)   
    {
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        
        //if another controller is shown, change to the desired one
        String actualControllerName = network.getScreen().parseInfinetControllerNameFromLine1();
        String desiredControllerName = ((BInfinityDeviceId)getDeviceId()).getControllerName();
        
        if ((actualControllerName != null) && (actualControllerName.length() > 0) && (!desiredControllerName.equals(actualControllerName)) ){
           
          getDiscoverer().getJob().log().message("adding change device command....");        
          
          // An empty desired name sends a bare CD, not "CD " with a trailing space.
          if (desiredControllerName.equals("")){
            return new BInfinityAckWithData("CD\r");            
          }
          return new BInfinityAckWithData("CD " + desiredControllerName + "\r");        
        }
                
        //on the desired controller, request user point data
        getDiscoverer().getJob().log().message("sending View Points command");        
        // After F4 VP, the modes this method handles next are the points summary or the
        // none-defined dialog.
        return new BInfinityAckWithData(F4 + "VP");
      
      // With no user points the list is left as it is, and the request moves on to the system
      // variables page, prefixed by a carriage return rather than F4.
      case CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG:
        //request system var data
        getDiscoverer().getJob().log().message("no user points found, sending View system Variables command");         
        getDiscoverer().getJob().progress(50);           
        return new BInfinityAckWithData("\rVV");
        
      case CURSOR_IS_IN_VIEW_POINTS_SUMMARY:
      
        //get discovered points from user points page
        getDiscoverer().getJob().log().message("User points found, processing...");
        getDiscoverer().getJob().progress(25);                
        // May page down several times before returning; all user points end up in
        // discoveredLeaves.
        processScreenBufferForPoints(mode);
   
        getDiscoverer().getJob().log().message("Found "+discoveredLeaves.size()+" user points" );         
        
        //send view system point command
        getDiscoverer().getJob().progress(50);                  
        return new BInfinityAckWithData(F4 + "VV");
        
      case CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY:        
        
        getDiscoverer().getJob().log().message("System Variable points found, processing...");
        getDiscoverer().getJob().progress(75);                
        // System variables go into the same list, so the response carries user points and system
        // variables together, and a system variable whose name matches a listed point is skipped.
        processScreenBufferForPoints(mode);
      
        //convert discovered leaves from vector to array
        BInfinityPointDiscoveryLeaf[] leaves = new BInfinityPointDiscoveryLeaf[discoveredLeaves.size()];
        discoveredLeaves.toArray(leaves);               

        //create a leaf chunk response and return
        BInfinityPointDiscoverResponse pdResp = new BInfinityPointDiscoverResponse(leaves);
        
        getDiscoverer().getJob().log().message("Found "+leaves.length+" total points" );                  
        
        getDiscoverer().getJob().progress(100);
        return pdResp;
        
      // Any other screen state is fatal: the job log records the failure and the receive throws.
      default:
        getDiscoverer().getJob().log().failed("illegal mode for point discovery:"+Vt100Const.cursorModes[mode]);
        throw new DdfResponseException("illegal mode for point discovery:"+Vt100Const.cursorModes[mode]);
      
    }      
  }
  
  /**
   * This is looking for points on the user and system point pages.
   */
  private final void processScreenBufferForPoints(int mode) throws DdfResponseException {
  
    //only point list pages are processed
    switch (mode)      
    {
      // Any other mode returns with the list untouched; processReceive only passes the user points
      // and system variables modes.
      case CURSOR_IS_IN_VIEW_POINTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_INPUTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY:
      case CURSOR_IS_IN_VIEW_STRINGS_SUMMARY:
      case CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY:
        break;
      default:
        return;
    }
    
    //do debug dump
    if (network.getLog().isTraceOn()){
      network.getScreen().doDumpScreen(); 
    }       
    
    
    String fullLine;
    // Rows 5 to 20 hold list entries; endLineCount is exclusive, so a full page is 16 rows, and
    // row 20 is where paging is decided.
    int lineCount = 5;
    int endLineCount = 21;
    int initialLineCount = 5;
    // Lives for the whole call, across pages: once any row repeats a known name, no further
    // page-down is sent.
    boolean foundDuplicate = false;
   
    while(lineCount < endLineCount)
    {
      // Each line must be at least 79 characters for the blank check on columns 1 to 78; a row
      // blank there ends the scrape, and no later rows are read.
      fullLine = network.getScreen().getFullLine(lineCount);
      
      //if the line is "empty", break
      if (fullLine.substring(1,79).trim().length() == 0) break;
          
      //parse the line into parts
      try{
        boolean gotDup = false;
        // Fields are cut from fixed columns; a short row or an unhandled mode throws and is caught
        // below.
        BInfinityPointDiscoveryLeaf leaf = parseDiscoveryObject(fullLine, mode);

        //compare the point name to what we have. if duplicate, don't add.
        for (int comparePos = 0; comparePos < discoveredLeaves.size(); comparePos++){
          BInfinityPointDiscoveryLeaf otherLeaf = (BInfinityPointDiscoveryLeaf)discoveredLeaves.get(comparePos);
          
          // Duplicates are judged by point name alone, against every leaf gathered so far,
          // including earlier pages and the user points scrape.
          if(((BInfinityReadPointParams)leaf.getReadParameters()).getPointName().equals(((BInfinityReadPointParams)otherLeaf.getReadParameters()).getPointName())){
            gotDup = true;
            foundDuplicate = true;
            break;
          }        
        }
        
        if (gotDup == false){
          discoveredLeaves.add(leaf);
        }        
        
      }      
      catch (Exception e){
        // A row that fails to parse is logged and skipped; on row 20 it falls through instead, so
        // a bad last row still triggers the page-down.
        getDiscoverer().getJob().log().message("error parsing:"+fullLine);
        if (lineCount != 20) { // the last line of a page still leads to the next page
          lineCount++;
          continue;
        }
      }
      
      // Example: a page fills rows 5 to 20 with 16 new names, so at row 20 the next page is
      // requested and scanning restarts at row 5. If that page has 6 entries, row 11 is blank and
      // the loop ends without paging.
      if ((lineCount == 20) && (foundDuplicate == false)){
          //need to send command to get to next screen and continue
          //with new screen data
          getDiscoverer().getJob().log().message("getting next page...");          
          
          //send out the PGDOWN key
          byte[] pageDownBytes = Vt100Const.CURSOR_PAGE_DOWN.getBytes();
          // Networks set for page up/down send ESC_PAGE_DOWN in place of CURSOR_PAGE_DOWN.
          if(network.getPageUpPageDown()){
            String pageDownEscape = ESC_PAGE_DOWN;
            pageDownBytes = pageDownEscape.getBytes();
          }
          
          BDdfRawTransmitRequest nextPageRequest = new BDdfRawTransmitRequest(pageDownBytes);
          BInfinityTransmitter transmitter = (BInfinityTransmitter)network.getDdfCommunicator().getDdfTransmitter(); 
          
          try{
            // The page-down bytes are forced out from within this receive. The screen is read
            // again only after sleeping for the configured page timeout, so that setting bounds
            // how long the new page has to arrive.
            transmitter.forceTransmit(nextPageRequest);
            
            //wait for the next page using the configured page timeout
            BInfinityPointDiscoveryPreferences discoveryPreferences = (BInfinityPointDiscoveryPreferences)((BDdfAutoDiscoveryJob)getDiscoverer().getJob()).getDiscoveryPreferences();
            getDiscoverer().getJob().log().message("sleeping "+discoveryPreferences.getPointDiscoveryPageTimeout());                 
            Thread.sleep(discoveryPreferences.getPointDiscoveryPageTimeout().getMillis());
          } 
          catch(Exception e1){           
            // Restores the interrupt flag before wrapping the failure; any send or sleep failure
            // aborts the whole scrape.
            if (e1 instanceof InterruptedException) Thread.currentThread().interrupt();
            throw new DdfResponseException("cannot get the next page: "+e1);
          }              

          //reset the line count, we are looping again
          lineCount = initialLineCount;
          
          // foundDuplicate is kept, so paging goes on until a blank row or a repeated name.
          continue;
        }   
        
        lineCount++;
    } 
    
  }
  
  /**
   * The leaf list starts empty for each request object and then accumulates over all its receive
   * calls.
   */
  public BInfinityPointDiscoverRequest()  { initFields(); }
  
  public byte[] toByteArray()
  {
  
    int mode = network.getScreen().getMode();   
    network.getLog().trace("BInfinityPointDiscoverRequest:toByteArray(), mode="+Vt100Const.cursorModes[mode]);
    
    StringBuffer sb = new StringBuffer();
    String actualControllerName;
    String desiredControllerName = ((BInfinityDeviceId)getDeviceId()).getControllerName();  
    
    getDiscoverer().getJob().log().message("Starting mode is "+Vt100Const.cursorModes[mode]);    
    
    switch (mode)
    {
      // These screens get only their recovery sequence; no cursor moves or CD command are added on
      // this path.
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
        
        getDiscoverer().getJob().log().message("Sending recovery sequence only...");        
        return network.getScreen().getRecovery(mode).getBytes();

      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        getDiscoverer().getJob().progress(5);                
        getDiscoverer().getJob().log().message("adding cursor moves...");                
        // The queued toggle and the screen's insert flag are cleared together, so the flag matches
        // the key being sent.
        if (network.getScreen().isInsertMode()){
          sb.append(TOGGLE_INSERT_MODE);
          network.getScreen().resetInsertMode();
        }      
        InfinityUtil.addMoveCursorCommands(network.getScreen(),sb);
        break;
        
        
      // Other modes get their recovery sequence prefixed and still go through the controller check
      // below.
      default:
        getDiscoverer().getJob().log().message("adding recovery sequence...");        
        sb.append(network.getScreen().getRecovery(mode));
        break;      
    }
      
    //read the controller name shown on line 1
    actualControllerName = network.getScreen().parseInfinetControllerNameFromLine1();
    
    getDiscoverer().getJob().log().message("actual level = "+actualControllerName);    
    getDiscoverer().getJob().log().message("desired level = "+desiredControllerName);
       
    if (actualControllerName == null) 
    {
      return sb.toString().getBytes(); 
    }
    
    //if the actual controller is different from what we want, send a change device command
    if (!desiredControllerName.equals(actualControllerName))
    {            
      // Unlike processReceive, an empty but non-null actual name counts as different here, so a CD
      // is added whenever the desired name is non-empty.
      getDiscoverer().getJob().log().message("adding change device command....");      
      if (desiredControllerName.equals("")){
        sb.append("CD\r");
      }
      else{
        sb.append("CD " + desiredControllerName +"\r");    
      }
    }
    
    return sb.toString().getBytes();
  }

    
  /**
   * substring end indexes are exclusive. For a numeric row the name is columns 2–17, value 19–35,
   * units 36–48, type 50–62, IOU 64–66, channel 68–69 and state 70–78. String and DateTime rows
   * take the value from 19–48 and leave units, IOU and channel empty. A row shorter than 79
   * characters throws.
   */
  public BInfinityPointDiscoveryLeaf parseDiscoveryObject(String line, int mode) throws Exception
  {
    
    // Prints every parsed row to standard output, whatever the network log's trace setting.
    System.out.println("BInfinityPointDiscoverRequest.parseDiscoveryObject");
    System.out.println("  parsing:" + line);    
    
    String pointName;
    String pointType;
    String pointValue;
    String pointUnits;  
    String pointIou;
    String pointChannel;
    String pointState;
     
    switch (mode)
    {
      case CURSOR_IS_IN_VIEW_POINTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_INPUTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY:
      case CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY:
      case CURSOR_IS_IN_VIEW_STRINGS_SUMMARY:                  
        pointName = line.substring(2, 18).trim();
        pointType = line.substring(50,63).trim();
        
        if (pointType.equals("String"))
        {
          pointValue = line.substring(19, 49).trim();
          pointUnits = "";
          pointIou = "";
          pointChannel = "";
          pointState = line.substring(70,79).trim();
        } 
        else if (pointType.equals("DateTime"))
        {
          pointValue = line.substring(19, 49).trim();
          pointUnits = "";
          pointIou = "";
          pointChannel = "";
          pointState = line.substring(70,79).trim();          
        }
        else
        {    
          pointValue = line.substring(19, 36).trim();
          pointUnits = line.substring(36, 49).trim(); 
          pointIou = line.substring(64,67).trim();
          pointChannel = line.substring(68,70).trim();        
          pointState = line.substring(70,79).trim();         
        }
        break;
        
      // System variable rows have no type column; the type is fixed to "System Var" and the value
      // comes from the wider 36–63 span.
      case CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY:  
        pointName = line.substring(2, 18).trim();
        pointType = "System Var";
        pointValue = line.substring(36, 64).trim();
        pointUnits = "";  
        pointIou = "";
        pointChannel = "";
        pointState = line.substring(70,79).trim();         
        break;
        
      default:
        // The caller's catch treats this as an unparsable row.
        throw new Exception("incorrect mode");
    }
    
    // Only the point name goes into the read parameters, which is what the duplicate check
    // compares; the other fields go onto the point id as trimmed raw strings.
    BInfinityPointDiscoveryLeaf leaf = new BInfinityPointDiscoveryLeaf();
    BInfinityReadPointParams readParams = (BInfinityReadPointParams)leaf.getReadParameters();
    BInfinityDiscoveryPointId pointId = (BInfinityDiscoveryPointId)leaf.getPointId();
    
    readParams.setPointName(pointName);
    
    pointId.setRawValue( pointValue );
    pointId.setRawPointUnits( pointUnits );
    pointId.setRawPointType( pointType );
    pointId.setRawPointChannel( pointChannel );
    pointId.setRawPointIou( pointIou );
    pointId.setRawPointState( pointState );
                
    return leaf;
  }

  /**
   * Must be called before toByteArray or processReceive, which both reach the screen through this
   * network.
   */
  public void setNetwork(BInfinityNetwork n)
  {
    network = n;
  }

  private final void initFields(){
    discoveredLeaves = new Vector();
  }
  
  private BInfinityNetwork network;
  /**
   * Holds BInfinityPointDiscoveryLeaf items filled by processScreenBufferForPoints, turned into
   * the response array once system variables are read.
   */
  private Vector discoveredLeaves;
}
