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
      int cm = network.getScreen().getMode();
      network.getLog().trace("BInfinityWritePointRequest:processReceive(), mode=" + Vt100Const.cursorModes[cm]);
      BIDdfResponse rsp = null;

      int lineNum = network.getScreen().getCursorLine();
      switch (cm)
      {
         case 4:
            if (network.getScreen().getTextLine(lineNum).endsWith("R>"))
            {
               BInfinityProxyExt proxy = getOriginator();
               String echo = network.getScreen().getTextLine(lineNum-1);

               if (disableCommandPending)
               {
                  //Make sure response is echoing the disable command, then write.
                  if (echo.indexOf(disableCommandString) != -1)
                  {
                     ((BInfinityWritePointParams)proxy.getWriteParameters()).disableCommandHasBeenSent = true;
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
            case 0:
            case 1:
            case 138:
               if(network.isConnected())
                  return "\u001a".getBytes();
               return ("window"+network.getNetworkDevice().getUserName()+'\t').getBytes() ;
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
               return (network.getScreen().getRecovery(cm)).getBytes();
            default:
               if(cm!=4)
                  buf.append(network.getScreen().getRecovery(cm));

         }

         if(cm==4)
         {
            if(network.getScreen().isInsertMode())
            { //first escape out of insert mode
               buf.append("\u001bi");
               network.getScreen().resetInsertMode();
            }
            InfinityUtil.addMoveCursorCommands(network.getScreen(), buf);
            InfinityUtil.addChangeDeviceCommands(network.getScreen(),buf);
         }

         BInfinityProxyExt proxy = getOriginator();
         BInfinityWritePointParams writeParams = (BInfinityWritePointParams)proxy.getWriteParameters();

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
      disableCommandString = new StringBuffer("DIS ").append(getPointPath()).toString();
      return disableCommandString;
   }

   /**
    * "name = value", or "controller name = value" for a point of an infinet controller.
    */
   private final String buildWriteCommand()
   {
      BStatusValue value = getWriteValue();
      valueWritten = value;
      writeCommandString = new StringBuffer(getPointPath()).append(" = ").append(toInfinityValue(value)).toString();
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

      if (nd instanceof BInfinityNetworkDevice)
         return pointName;
      return new StringBuffer(deviceId.getControllerName()).append(' ').append(pointName).toString();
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
      for(int i=0;i<src.length;i++)
         if(src[i] instanceof BInfinityProxyExt)
            return (BInfinityProxyExt)src[i];
      throw new RuntimeException("not a InfinityProxyExt");
   }

   public void setNetwork(BInfinityNetwork network)
   {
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
