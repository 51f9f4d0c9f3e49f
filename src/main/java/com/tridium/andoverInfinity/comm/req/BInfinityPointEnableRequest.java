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
   BInfinityNetwork network;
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
         case 0:
         case 1:
         case 138:
            if (network.isConnected())
            {
               return "\u001a".getBytes();
            }
            return new StringBuffer("window").append(network.getNetworkDevice().getUserName()).append('\t').toString().getBytes();

         case 4:
            if (network.getScreen().isInsertMode())
            {
               sb.append((char)27 + "i");
               network.getScreen().resetInsertMode();
            }
            InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);
            InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);
            break;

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
         case 132:            // try to recover & retry
            return network.getScreen().getRecovery(mode).getBytes();

         default:
            sb.append(network.getScreen().getRecovery(mode));
            break;
      }
      BInfinityProxyExt proxy = getOriginator();
      String pointName = ((BInfinityReadPointParams)proxy.getReadParameters()).getPointName();
      BInfinetDevice device = (BInfinetDevice)proxy.getDevice();
      BInfinityDeviceId deviceId = (BInfinityDeviceId)device.getDeviceId();
      if (device instanceof BInfinityNetworkDevice)
      {
         sb.append("EN ").append(pointName).append("\r");
         enableCommandString = new StringBuffer("EN ").append(pointName).toString();
      }
      else
      {
         sb.append("EN ").append(deviceId.getControllerName()).append(" ").append(pointName).append("\r");
         enableCommandString = new StringBuffer("EN ").append(deviceId.getControllerName()).append(' ').append(pointName).toString();
      }
      return sb.toString().getBytes();
   }

   public BIDdfResponse processReceive(IDdfDataFrame req)
       throws DdfResponseException
   {
      int mode = network.getScreen().getMode();
      network.getLog().trace("BInfinityPointEnableRequest:processReceive(), mode=" + Vt100Const.cursorModes[mode]);

      int cursorLine = network.getScreen().getCursorLine();
      switch (mode)
      {
         case 4:
            if (network.getScreen().getTextLine(cursorLine).endsWith("R>"))
            {
               BInfinityProxyExt proxy = getOriginator();
               if (enableCommandString != null && network.getScreen().getTextLine(cursorLine - 1).indexOf(enableCommandString) != -1)
               {
                  BInfinityWritePointParams writeParams =
                      (BInfinityWritePointParams)proxy.getWriteParameters();
                  writeParams.disableCommandHasBeenSent = false;
                  return new BInfinityPointAutoResponse();
               }
               else throw new DdfResponseException(new StringBuffer("Response does not echo request:")
               .append(network.getScreen().getTextLine(cursorLine - 1)).toString());
            }
            else
            {
               throw new DdfResponseException(new StringBuffer("R> not found:")
               .append(network.getScreen().getTextLine(cursorLine)).toString());
            }

         default:
            throw new DdfResponseException(new StringBuffer("cursor mode invalid:")
            .append(mode).toString());
      }
   }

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

   public BInfinityPointEnableRequest(BInfinityProxyExt proxyPoint)
   {
      super(proxyPoint);
   }

   public void setNetwork(BInfinityNetwork n)
   {
      network = n;
   }
}
