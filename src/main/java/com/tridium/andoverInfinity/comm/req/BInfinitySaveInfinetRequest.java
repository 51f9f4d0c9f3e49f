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
    if (network.isShouldAbortReload()){
    	// send <esc> to abort the reload in progress
    	network.getLog().message("sending reload abort");
    	network.setShouldAbortReload(false);    	
    	return(new BInfinityAckWithData(String.
           valueOf((char)27)));

    }
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinitySaveInfinetRequest:processReceive()"
                               +", mode="+cursorModes[mode]);
    switch (mode)
    {
      // backup output starts
      case 136:
       network.getScreen().initializeBackupBuffer();
       network.setBackupModeActive(true); 
       return(new BInfinityAckWithData("\r"));
      case 137:
       network.setBackupModeActive(false);
       return(new BInfinityAckWithData("\r")); 
      case 138:
       return(new BInfinityAckWithData("")); 
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
       network.setBackupModeActive(false);
       return(new BInfinitySuccessResponse()); 
        
      default:
       network.getLog().error("illegal mode on infinet save ,mode="+cursorModes[mode]);
       network.keystrokesCommand(BString.make(
              String.valueOf((char)27)));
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
      case 0:
      case 1:
        if (network.isConnected()){
           return String.valueOf((char)26).getBytes();
        }
        return (("window"+network.getNetworkDevice().getUserName()+'\t').getBytes());

      // only send the recovery keystrokes for these modes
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
      case 132:
        return (network.getScreen().getRecovery(mode).getBytes());

//   make sure not in insert mode and move cursor to command line, then do save infinet
//      
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
        if (network.getScreen().isInsertMode()) {
            toBuf.append("\u001bi");     // cancel insert mode
            network.getScreen().resetInsertMode();
        }   
        InfinityUtil.addMoveCursorCommands(network.getScreen(), toBuf);
        InfinityUtil.addChangeDeviceCommands(network.getScreen(), toBuf);
        break;
      default:
       toBuf.append(network.getScreen().getRecovery(mode));       
    }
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
  
  public void setNetwork(BInfinityNetwork net)
  {
     this.network = net;
     net.setShouldAbortReload(false);
  }
  
  
  public void processErrorResponse(DdfResponseException err)
  {
    network.getLog().trace("BInfinitySaveInfinetRequest:processErrorResponse()");
    byte[] backupBytes = network.getScreen().getBackupBytes();
    System.out.print(new String(backupBytes));
    network.fireBackupModeDone(BBlob.make(backupBytes));
    network.setBackupModeActive(false);
  } 
 
  public void processLateResponse(BIDdfResponse response)
  {
    network.fireBackupModeDone(BString.make(""));
    network.setBackupModeActive(false);
  }


  public void processResponse(BIDdfResponse response)
  {
    byte[] backupBytes = network.getScreen().getBackupBytes();
    network.getLog().trace("BInfinitySaveInfinetRequest:processResponse()");
    System.out.print(new String(backupBytes));
    network.fireBackupModeDone(BBlob.make(backupBytes));
  }


  public void processTimeout()
  {
    network.getLog().trace("BInfinitySaveInfinetRequest:processTimeout()");
    network.fireBackupModeDone(BString.make(""));
    network.setBackupModeActive(false);
  }


  BInfinityNetwork network;
  
}
