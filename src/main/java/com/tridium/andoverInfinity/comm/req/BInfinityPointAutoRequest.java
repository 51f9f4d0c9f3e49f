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

/**
 * Request that puts a point back under automatic control ("EN" command).
 */
public class BInfinityPointAutoRequest
    extends BDdfWriteRequest
    implements RequiresNetworkAccess, Vt100Const {
//region Constructors
   public BInfinityPointAutoRequest()
   {}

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
      network.getLog().trace("BInfinityPointAutoRequest:processReceive(), mode=" + Vt100Const.cursorModes[cm]);
      BIDdfResponse rsp = null;

      int lineNum = network.getScreen().getCursorLine();
      switch (cm)
      {
         case 4:
            if (network.getScreen().getTextLine(lineNum).endsWith("R>"))
            {
               BInfinityProxyExt proxy = getOriginator();

               //Make sure response is echoing request.
               if(enableCommandString!=null && network.getScreen().getTextLine(lineNum-1).indexOf(enableCommandString)!=-1)
               {
                  ((BInfinityWritePointParams)proxy.getWriteParameters()).disableCommandHasBeenSent = false;
                  rsp = new BInfinityPointAutoResponse();
               }
               else
                  throw new DdfResponseException("Response does not echo request:"+ network.getScreen().getTextLine(lineNum-1));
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
      network.getLog().trace("BInfinityPointAutoRequest:toByteArray(), mode=" + Vt100Const.cursorModes[cm]);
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
         String pointName = ((BInfinityReadPointParams)proxy.getReadParameters()).getPointName();
         BInfinetDevice nd = (BInfinetDevice)proxy.getDevice();
         BInfinityDeviceId deviceId = (BInfinityDeviceId)nd.getDeviceId();

         if(nd instanceof BInfinityNetworkDevice){
            buf.append("EN ").append(pointName).append("\r");
            enableCommandString = new StringBuffer("EN ").append(pointName).toString();
         }
         else {
            buf.append("EN ").append(deviceId.getControllerName())
                    .append(" ").append(pointName)
                    .append("\r");
            enableCommandString = new StringBuffer("EN ").append(deviceId.getControllerName()).append(' ').append(pointName).toString();
         }
         return buf.toString().getBytes();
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
   public static final Type TYPE = Sys.loadType(BInfinityPointAutoRequest.class);
   BInfinityNetwork network;
   //Hold onto the last "EN" string sent, so that
   //the response may echo it back to ensure correct
   //response association.
   String enableCommandString;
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
