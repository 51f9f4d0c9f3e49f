/*
 * Enables one proxy point on an Infinity controller by typing an EN command at the terminal
 * command line and checking that it was echoed. toByteArray returns only a control key or login
 * text when not at a usable screen, and only recovery keys for tool and editor screens. Otherwise
 * it adds cursor moves, device changes or recovery keys as the mode needs, then the EN command,
 * which it remembers in enableCommandString. processReceive accepts only a command-line screen
 * showing the prompt with the remembered command on the line above, and then clears the proxy's
 * disable-sent flag. setNetwork must be called before either method.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.BInfinityNetworkDevice;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityPointAutoResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.identify.BInfinityWritePointParams;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfWriteRequest;
import com.tridium.ddf.comm.req.IDdfWritable;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPointEnableRequest
    extends BDdfWriteRequest
    implements RequiresNetworkAccess, Vt100Const
{
   public Type getType()
   {
      return TYPE;
   }

   public static final Type TYPE = Sys.loadType(BInfinityPointEnableRequest.class);
   /**
    * Set only through setNetwork; null until then.
    */
   BInfinityNetwork network;
   /**
    * The last EN command built, without its carriage return; it stays null while toByteArray has
    * only taken its early returns, which makes processReceive fail the echo check.
    */
   String enableCommandString;


   //    DdfRequest
   public BInfinityPointEnableRequest()
   {
   }

   public byte[] toByteArray()
   {
      int mode = network.getScreen().getMode();
      network.getLog().trace("BInfinityPointEnableRequest:toByteArray(), mode=" + Vt100Const.cursorModes[mode]);
      StringBuffer sb = new StringBuffer();
      switch (mode)
      {
         case CURSOR_LOCATION_UNKNOWN:
         case CURSOR_LOCATION_NOT_LOGGED_IN:
         case CURSOR_IS_IN_SAVE_INFINET_ACTIVE:
            // When connected only CTLZ is sent; when not, the text "window", the network device's
            // user name and a tab. No EN command is added on either path.
            if (network.isConnected())
            {
               return CTLZ.getBytes();
            }
            return ("window" + network.getNetworkDevice().getUserName() + '\t').getBytes();

         case CURSOR_IS_IN_COMMAND_LINE_AREA:
            if (network.getScreen().isInsertMode())
            {
               sb.append(TOGGLE_INSERT_MODE);
               network.getScreen().resetInsertMode();
            }
            InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);
            // Bytes go out in this order: insert toggle if needed, cursor moves, device change,
            // then the EN command appended below.
            InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);
            break;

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
         case CURSOR_IS_IN_SELECTION_BOX:            // try to recover & retry
            // No EN command is built on this path, so enableCommandString keeps its previous
            // value.
            return network.getScreen().getRecovery(mode).getBytes();

         default:
            // Here the recovery sequence and the EN command go out together in the same bytes.
            sb.append(network.getScreen().getRecovery(mode));
            break;
      }
      BInfinityProxyExt proxy = getOriginator();
      String pointName = ((BInfinityReadPointParams)proxy.getReadParameters()).getPointName();
      BInfinetDevice device = (BInfinetDevice)proxy.getDevice();
      BInfinityDeviceId deviceId = (BInfinityDeviceId)device.getDeviceId();
      // Example: point "Fan" on controller "AHU1" gives "EN AHU1 Fan\r" and remembers "EN AHU1
      // Fan". On a BInfinityNetworkDevice the controller name is left out, giving "EN Fan\r".
      if (device instanceof BInfinityNetworkDevice)
      {
         sb.append("EN ").append(pointName).append("\r");
         enableCommandString = "EN " + pointName;
      }
      else
      {
         sb.append("EN ").append(deviceId.getControllerName()).append(" ").append(pointName).append("\r");
         enableCommandString = "EN " + deviceId.getControllerName() + ' ' + pointName;
      }
      return sb.toString().getBytes();
   }

   /**
    * Success needs command-line mode, a cursor line ending in RPROMPT, and the line above
    * containing enableCommandString; every other outcome throws with the offending text or mode.
    */
   public BIDdfResponse processReceive(IDdfDataFrame req)
       throws DdfResponseException
   {
      int mode = network.getScreen().getMode();
      network.getLog().trace("BInfinityPointEnableRequest:processReceive(), mode=" + Vt100Const.cursorModes[mode]);

      int cursorLine = network.getScreen().getCursorLine();
      switch (mode)
      {
         case CURSOR_IS_IN_COMMAND_LINE_AREA:
            if (network.getScreen().getTextLine(cursorLine).endsWith(RPROMPT))
            {
               BInfinityProxyExt proxy = getOriginator();
               if (enableCommandString != null && network.getScreen().getTextLine(cursorLine - 1).indexOf(enableCommandString) != -1)
               {
                  BInfinityWritePointParams writeParams =
                      (BInfinityWritePointParams)proxy.getWriteParameters();
                  // The flag on the proxy's write parameters is reset to false only on this
                  // successful path.
                  writeParams.disableCommandHasBeenSent = false;
                  return new BInfinityPointAutoResponse();
               }
               else throw new DdfResponseException("Response does not echo request:" + network.getScreen().getTextLine(cursorLine - 1));
            }
            else
            {
               throw new DdfResponseException("R> not found:" + network.getScreen().getTextLine(cursorLine));
            }

         default:
            throw new DdfResponseException("cursor mode invalid:" + mode);
      }
   }

   /**
    * Returns the first BInfinityProxyExt among the writable sources and throws RuntimeException if
    * there is none, which would fail both toByteArray and processReceive.
    */
   private final BInfinityProxyExt getOriginator()
   {
      IDdfWritable[] sources = getWritableSource();
      for (int i = 0; i < sources.length; i++)
      {
         if (sources[i] instanceof BInfinityProxyExt)
         {
            return (BInfinityProxyExt)sources[i];
         }
      }
      throw new RuntimeException("not a InfinityProxyExt");
   }

   /**
    * Takes the proxy whose point is enabled; getOriginator searches the writable sources for a
    * BInfinityProxyExt.
    */
   public BInfinityPointEnableRequest(BInfinityProxyExt proxyPoint)
   {
      super(proxyPoint);
   }

   public void setNetwork(BInfinityNetwork n)
   {
      network = n;
   }
}
