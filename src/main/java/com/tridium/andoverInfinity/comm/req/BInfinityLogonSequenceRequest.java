package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Request that runs the logon sequence on the Infinity network.
 */
public class BInfinityLogonSequenceRequest
    extends BDdfRequest
    implements BIDdfCustomRequest, Vt100Const {

   //region Constructors
   public BInfinityLogonSequenceRequest() { }
   /**
    * Only this constructor sets network, which every other method reads; the ten-second response
    * timeout is set here and again on every receive.
    */
   public BInfinityLogonSequenceRequest(BInfinityNetwork network)
   {
      this.network = network;
      setResponseTimeout(BRelTime.makeSeconds(10));
   }
   //endregion Constructors

   //region Request
   /**
    * Handle request receive based
    * on Vt100 Cursor Screen
    */
   public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException
   {
      int cursorMode = network.getScreen().getMode();
      network.getLog().trace("BInfinityLogonSequenceRequest:processReceive(), mode=" + Vt100Const.cursorModes[cursorMode]);
      BIDdfResponse response = null;
      setResponseTimeout(BRelTime.makeSeconds(10));

      // The two login dialog modes do not finish the request: they return an acknowledgement
      // carrying the screen's recovery text for that mode. Any other mode fails the request.
      switch(cursorMode) {
         case CURSOR_IS_IN_COMMAND_LINE_AREA:
         // take the controller name from line 1 of the screen, then report success
         BInfinityDeviceId deviceId = (BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
         String controllerName = network.getScreen().parseNetworkControllerNameFromLine1();
         // A null parse result leaves the controller name already on the device id unchanged.
         if(controllerName != null) deviceId.setControllerName(controllerName);
         response = new BInfinitySuccessResponse();
         break;
         case CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME:
         case CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD:
            response = new BInfinityAckWithData(network.getScreen().getRecovery(cursorMode));
            break;
         default:
            throw new DdfResponseException("Invalid response");

      }

      return response;
   }

   /**
    * Builds the logon request frame.
    */
   public byte[] toByteArray()
   {
      network.getLog().trace("BInfinityLogonSequenceRequest:toByteArray()");
      return "window".getBytes();
   }


   /**
    * Error and late responses are ignored, so the connected flag keeps its last value.
    */
   public void processErrorResponse(DdfResponseException ex)
   {}

   public void processLateResponse(BIDdfResponse response)
   {}

   public void processResponse(BIDdfResponse response) {
      network.setConnected(true);
   }

   public void processTimeout() {
      network.setConnected(false);
   }
   //endregion Request

//region Fields
   public final static Type TYPE = Sys.loadType(BInfinityLogonSequenceRequest.class);
   BInfinityNetwork network;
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
