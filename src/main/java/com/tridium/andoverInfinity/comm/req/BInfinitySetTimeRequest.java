/*
 * Sets the panel's clock to the station's current time through the terminal. toByteArray first
 * brings the screen to the command line from whatever mode it is in, then sends F4 and "ED"
 * followed by a formatted date and time and a carriage return. The date and time string is kept in
 * a field so processReceive can log it. processReceive treats a return to the home
 * view/edit/connect/logout menu as success. The command line, the edit-time dialog and the
 * date/time error boxes all count as errors, and any other mode is reported as illegal.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinitySetTimeRequest
  extends BDdfRequest    implements Vt100Const, RequiresNetworkAccess
                                  
{ 

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "remainingRetryCount"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySetTimeRequest#getRemainingRetryCount
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySetTimeRequest#setRemainingRetryCount
   */
  public static final Property remainingRetryCount = newProperty(0, 0, null);
  
  /**
   * Get the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySetTimeRequest#remainingRetryCount
   */
  public int getRemainingRetryCount() { return getInt(remainingRetryCount); }
  
  /**
   * Set the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinitySetTimeRequest#remainingRetryCount
   */
  public void setRemainingRetryCount(int v) { setInt(remainingRetryCount, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinitySetTimeRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/



  public BIDdfResponse processReceive(IDdfDataFrame frame)
    throws DdfResponseException
  { int mode = network.getScreen().getMode();
    // The mode is read when a frame arrives, and the switch below chooses the outcome from it
    // alone.
    network.getLog().trace("BInfinitySetTimeRequest:processReceive()"
                               +", mode="+cursorModes[mode]);
    switch (mode)
    {
      // Returning to this home menu is the only mode taken as a successful time set.
      case CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT:
       return(new BInfinitySuccessResponse());

      // In these modes the edit either did not take effect or produced an error dialog, so the
      // request fails.
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
      case CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG:
      case CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK:
      case CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL:
       // jaceDateTimeString holds the value sent by the latest toByteArray call; before the first
       // call it is empty.
       network.getLog().error("error on sync time "+jaceDateTimeString+",mode="+cursorModes[mode]);
       throw new DdfResponseException("error setting time:"+cursorModes[mode]);

      default:
       // Modes outside those handled above get a separate "illegal mode" message, so they can be
       // told apart from a rejected time in the log.
       network.getLog().error("illegal mode on sync time "+jaceDateTimeString+",mode="+cursorModes[mode]);
       throw new DdfResponseException("illegal mode to set time:"+cursorModes[mode]);
       
         
    }
  }
 

  public byte[] toByteArray(){
    int mode = network.getScreen().getMode();
    StringBuffer toBuf = new StringBuffer();
    network.getLog().trace("BInfinitySetTimeRequest:toByteArray()"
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
        // For these screens only the recovery keystrokes are sent, and the time command is left
        // for a later send.
        return (network.getScreen().getRecovery(mode).getBytes());

//   make sure not in insert mode and move cursor to command line, then set time
//      
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        // Insert mode is turned off before the time is typed, and the screen's flag is reset so it
        // matches the terminal.
        if (network.getScreen().isInsertMode()) {
            toBuf.append(TOGGLE_INSERT_MODE);     // cancel insert mode
            network.getScreen().resetInsertMode();
        }   
        // Cursor movement and device-change keystrokes come first, and the break then falls
        // through to the time command below.
        InfinityUtil.addMoveCursorCommands(network.getScreen(), toBuf);
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), toBuf);
        break;

      default:
       // For any other mode, the recovery keystrokes precede the time command in the same write.
       toBuf.append(network.getScreen().getRecovery(mode));       
    }
    // F4 followed by "ED" comes before the time text.
    toBuf.append(F4 + "ED");
    // The time is taken when the bytes are built, not when the request is created, so the value
    // sent is as fresh as possible.
    jaceDateTimeString = getJaceDateTimeString();
    System.out.println("jaceDateTimeString:"+jaceDateTimeString);
    toBuf.append(jaceDateTimeString);
    toBuf.append('\r');
    return toBuf.toString().getBytes();
  }

  // current time as "MON D,YYYY H:MM:SS", padded with blanks to 32 characters
  private final String getJaceDateTimeString(){

      // A single snapshot is taken, so every field below comes from the same instant.
      BAbsTime nowTime = BAbsTime.now();
      int minuteInt = nowTime.getMinute();
      int secondInt = nowTime.getSecond();
      String year = String.valueOf(nowTime.getYear());
      // The month tag is upper-cased and cut to three letters; for example, the tag "march" gives
      // "MAR".
      String month = nowTime.getMonth().getTag().toUpperCase().substring(0,3);
      String day = String.valueOf(nowTime.getDay());
      // The hour is not padded; for example, hour 9, minute 7 and second 3 give "9:07:03".
      String hour = String.valueOf(nowTime.getHour());
      String minute = String.valueOf(nowTime.getMinute());
      String second = String.valueOf(nowTime.getSecond());
      // The int values are used only to decide on the leading zero; for example, minute 7 gives
      // "07".
      if (minuteInt < 10){
        minute = "0"+minute;
      }
      if (secondInt < 10){
        second = "0"+second;
      }
      String dateTime = month+' '+day+','+year+' '+hour+':'+minute+':'+second;
      // The result is padded with blanks to 32 characters; for example, an 18-character value gets
      // 14 blanks. A string already 32 characters or longer is left unchanged.
      while (dateTime.length() < 32){
         dateTime = dateTime + ' ';
      }
      return dateTime;
  }

//////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////
  String jaceDateTimeString;
  private void initFields(){
     // Starts empty, so error messages logged before the first toByteArray call show a blank time.
     jaceDateTimeString = "";
  }

  public BInfinitySetTimeRequest()
  {
    initFields();
  }
  
  public void setNetwork(BInfinityNetwork net)
  {
     // Must be called before the request is sent, because both toByteArray and processReceive read
     // the screen through this reference.
     this.network = net;
  }

  /**
   * Null until setNetwork is called.
   */
  BInfinityNetwork network;
  
}
