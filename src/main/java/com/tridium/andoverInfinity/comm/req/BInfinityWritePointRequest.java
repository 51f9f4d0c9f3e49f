package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.BInfinityNetworkDevice;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinityWritePointResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.identify.BInfinityWritePointParams;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfWriteRequest;
import com.tridium.ddf.comm.req.IDdfWritable;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.math.BigDecimal;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Request that writes a point's value ("name = value"). When the point's write
 * parameters ask for it, the disable command ("DIS") is sent first, in the same
 * transaction.
 */
public class BInfinityWritePointRequest
    extends BDdfWriteRequest
    implements RequiresNetworkAccess, Vt100Const {
//region Constructors
   public BInfinityWritePointRequest()
   {}

   public BInfinityWritePointRequest(BInfinityProxyExt op)
   {
      super(op);
   }
   //endregion Constructors

   //region Request
   /**
    * Handle request receive based
    * on Vt100 Cursor Screen
    */
   public BIDdfResponse processReceive(IDdfDataFrame frame)
           throws DdfResponseException
   {
      // Only the command line area is accepted; any other mode fails the transaction.
      int cm = network.getScreen().getMode();
      network.getLog().trace("BInfinityWritePointRequest:processReceive(), mode=" + Vt100Const.cursorModes[cm]);
      BIDdfResponse rsp = null;

      int lineNum = network.getScreen().getCursorLine();
      switch (cm)
      {
         case CURSOR_IS_IN_COMMAND_LINE_AREA:
            // The line at the cursor must end with the prompt, and the echo is the line above it.
            if (network.getScreen().getTextLine(lineNum).endsWith(RPROMPT))
            {
               BInfinityProxyExt proxy = getOriginator();
               String echo = network.getScreen().getTextLine(lineNum-1);

               // Two-phase answer. The first answer must echo DIS; the write then goes out as the
               // ack's data, so both stay in one transaction.
               if (disableCommandPending)
               {
                  //Make sure response is echoing the disable command, then write.
                  if (echo.indexOf(disableCommandString) != -1)
                  {
                     ((BInfinityWritePointParams)proxy.getWriteParameters()).disableCommandHasBeenSent = true;
                     // The flag is set on the point's write parameters, which outlive this
                     // request.
                     disableCommandPending = false;
                     rsp = new BInfinityAckWithData(buildWriteCommand() + "\r");
                  }
                  else
                     throw new DdfResponseException("Response does not echo request:" + echo);
               }
               else
               {
                  //Make sure response is echoing the write.
                  if (writeCommandString != null && echo.indexOf(writeCommandString) != -1)
                  {
                     BInfinityWritePointResponse wrsp = new BInfinityWritePointResponse();
                     // The response gets a copy, not the instance held here.
                     wrsp.setValueWritten((BStatusValue)valueWritten.newCopy());
                     rsp = wrsp;
                  }
                  else
                     throw new DdfResponseException("Response does not echo request:" + echo);
               }
            }
            else
               throw new DdfResponseException("R> not found:" + network.getScreen().getTextLine(lineNum));
            break;
         default:
            throw new DdfResponseException("cursor mode invalid:" + cm);
      }
      return rsp;
   }

   /**
    * Builds an request frame based
    * on Vt100 Cursor Screen
    */
   public byte[] toByteArray()
   {
      int cm = network.getScreen().getMode();
      network.getLog().trace("BInfinityWritePointRequest:toByteArray(), mode=" + Vt100Const.cursorModes[cm]);
      StringBuffer buf = new StringBuffer();

         switch(cm){
            // In these modes the write is not sent in this frame. If connected, CTLZ is sent;
            // otherwise the login text with the user name and a tab.
            case CURSOR_LOCATION_UNKNOWN:
            case CURSOR_LOCATION_NOT_LOGGED_IN:
            case CURSOR_IS_IN_SAVE_INFINET_ACTIVE:
               if(network.isConnected())
                  return CTLZ.getBytes();
               return ("window"+network.getNetworkDevice().getUserName()+'\t').getBytes() ;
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
               // Recovery screens send only their recovery keys; the write waits for a later
               // frame.
               return (network.getScreen().getRecovery(cm)).getBytes();
            default:
               // Any other mode gets its recovery keys first, with the command appended after
               // them.
               if(cm!=CURSOR_IS_IN_COMMAND_LINE_AREA)
                  buf.append(network.getScreen().getRecovery(cm));

         }

         if(cm==CURSOR_IS_IN_COMMAND_LINE_AREA)
         {
            // The insert toggle must come before the cursor moves, and resetInsertMode() keeps the
            // screen model in step with it.
            if(network.getScreen().isInsertMode())
            { //first escape out of insert mode
               buf.append(TOGGLE_INSERT_MODE);
               network.getScreen().resetInsertMode();
            }
            InfinityUtil.addMoveCursorCommands(network.getScreen(), buf);
            InfinityUtil.addChangeDeviceCommands(network.getScreen(),buf);
         }

         BInfinityProxyExt proxy = getOriginator();
         BInfinityWritePointParams writeParams = (BInfinityWritePointParams)proxy.getWriteParameters();

         // Only one command is sent per frame. disableCommandPending tells processReceive which
         // echo to expect.
         if (writeParams.needToSendDisableCommand())
         {
            //the disable command goes first; the write follows once it is echoed
            buf.append(buildDisableCommand()).append("\r");
            disableCommandPending = true;
         }
         else
         {
            buf.append(buildWriteCommand()).append("\r");
            disableCommandPending = false;
         }
         return buf.toString().getBytes();
   }

   /**
    * "DIS name", or "DIS controller name" for a point of an infinet controller.
    */
   private final String buildDisableCommand()
   {
      // Kept so that the echo can be matched.
      disableCommandString = "DIS " + getPointPath();
      return disableCommandString;
   }

   /**
    * "name = value", or "controller name = value" for a point of an infinet controller.
    */
   private final String buildWriteCommand()
   {
      BStatusValue value = getWriteValue();
      // Built again for each write, so the echo check and the response refer to the value actually
      // sent.
      valueWritten = value;
      writeCommandString = getPointPath() + " = " + toInfinityValue(value);
      return writeCommandString;
   }

   /**
    * The point name, preceded by its controller's name when the point is not
    * on the network device.
    */
   private final String getPointPath()
   {
      BInfinityProxyExt proxy = getOriginator();
      String pointName = ((BInfinityReadPointParams)proxy.getReadParameters()).getPointName();
      BInfinetDevice nd = (BInfinetDevice)proxy.getDevice();
      BInfinityDeviceId deviceId = (BInfinityDeviceId)nd.getDeviceId();

      // For example, "OAT" on the network device, but "CX1 OAT" on controller CX1.
      if (nd instanceof BInfinityNetworkDevice)
         return pointName;
      return deviceId.getControllerName() + ' ' + pointName;
   }

   /**
    * Numbers as numbers, booleans On/Off, enums by ordinal, strings as they are.
    */
   static String toInfinityValue(BStatusValue value)
   {
      if (value instanceof BStatusNumeric)
         return BigDecimal.valueOf(((BStatusNumeric)value).getValue()).stripTrailingZeros().toPlainString();
      if (value instanceof BStatusBoolean)
         return ((BStatusBoolean)value).getValue() ? "On" : "Off";
      if (value instanceof BStatusEnum)
         return Integer.toString(((BStatusEnum)value).getValue().getOrdinal());
      return ((BStatusString)value).getValue();
   }

   private final BInfinityProxyExt getOriginator()
   {
      //Find the proxy ext among the writable sources.
      IDdfWritable[] src = getWritableSource();
      // The first proxy ext among the sources is used; having none throws.
      for(int i=0;i<src.length;i++)
         if(src[i] instanceof BInfinityProxyExt)
            return (BInfinityProxyExt)src[i];
      throw new RuntimeException("not a InfinityProxyExt");
   }

   public void setNetwork(BInfinityNetwork network)
   {
      // toByteArray and processReceive use network without a check, so it must be set before
      // either runs.
      this.network = network;
   }
   //endregion Request

//region Fields
   public static final Type TYPE = Sys.loadType(BInfinityWritePointRequest.class);
   BInfinityNetwork network;
   //True while the disable command sent has not been echoed yet.
   boolean disableCommandPending;
   //Hold onto the last "DIS" and write strings sent, so that
   //the response may echo them back to ensure correct
   //response association.
   String disableCommandString;
   String writeCommandString;
   //The value in the last write string sent.
   BStatusValue valueWritten;
//endregion Fields

   //region Type
   /**
    * Get the type.
    */
   public Type getType()
   {
      return TYPE;
   }
   //endregion Type
}
