package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.InfinityUtil;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinityAckWithData;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.util.StringTokenizer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityPollForControllerInfoRequest extends BDdfRequest
  implements Vt100Const, RequiresNetworkAccess {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityPollForControllerInfoRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  BInfinityNetwork network;

  public void setNetwork(BInfinityNetwork network) {
    this.network=network;
  }

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException {
    BIDdfResponse response=null;
    int mode=network.getScreen().getMode();
    network.getLog().trace("BInfinityPollForControllerInfoRequest:processReceive(), mode="+cursorModes[mode]);
    BInfinityDeviceId devId=(BInfinityDeviceId)network.getNetworkDevice().getDeviceId();

    switch(mode) {
    case 34:
      for(int i=5; i<21; i++) {
        String line=network.getScreen().getFullLine(i).substring(1, 79).trim();
        StringTokenizer st=new StringTokenizer(line);
        if(st.countTokens()==0) {
          continue;
        }
        String front=null;
        if(st.countTokens() == 4) {
          front=st.nextToken().toString();
          if(front.equalsIgnoreCase(devId.getControllerName())) {
            st.nextToken();
            String back=st.nextToken();
            System.out.println("found "+front+':'+back);
            devId.setId(back);
            response=new BInfinitySuccessResponse();
            break;
          }
        }
      }
      if(response == null) {
        throw new DdfResponseException("error parsing controller info");
      }
      break;
    case 129:
      for(int i=5; i<21; i++) {
        String line=network.getScreen().getFullLine(i).substring(1, 40).trim();

        if(line.length()==0) {
          continue;
        }

        if(line.startsWith("Name")) {
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();

          String name=st.nextToken();
          System.out.println(name+':'+devId.getControllerName());

          if(!name.equalsIgnoreCase(devId.getControllerName())) {
            throw new DdfResponseException("name incorrect:"+line);
          }

        } else if(line.startsWith("Description")) {
          //ignore
        } else if(line.startsWith("Serial Number")) {
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();
          st.nextToken();
          String serialNumber=st.nextToken();
          System.out.println(serialNumber);
          devId.setSerialNumber(serialNumber);
        } else if(line.startsWith("Model")) {
          StringTokenizer st=new StringTokenizer(line);
          st.nextToken();
          String model=st.nextToken();
          System.out.println(model);
          devId.setModel(model);
          response=new BInfinityAckWithData("\u001bOSve");
          break;
        }
      }
      if(response == null) {
        throw new DdfResponseException("error parsing controller info");
      }
      break;
     default:
       network.getLog().error("error retrieving controller info, mode="+cursorModes[mode]);
       throw new DdfResponseException("error retrieving controller info, mode="+cursorModes[mode]);
    }
    return response;
  }

  public byte[] toByteArray() {
    int mode=network.getScreen().getMode();
    StringBuffer sb=new StringBuffer();
    network.getLog().trace("BInfinityPollForControllerInfoRequest:toByteArray(), mode="+cursorModes[mode]);
    switch(mode) {
    case 0:
    case 1:
      if(network.isConnected()) {
        return "\u001a".getBytes();
      }
      else {
        return new StringBuffer("window").append(network.getNetworkDevice().getUserName()).append('\t').toString().getBytes();
      }
    // screens answered with their recovery sequence only
    case 3:
    case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70:
    case 71: case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 79: case 80:
    case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90:
    case 91:
    case 132:
      return network.getScreen().getRecovery(mode).getBytes();
    case 4:
      if(network.getScreen().isInsertMode()) {
        sb.append("\u001bi");
        network.getScreen().resetInsertMode();
      }
      InfinityUtil.addMoveCursorCommands(network.getScreen(), sb);
      InfinityUtil.addChangeDeviceCommands(network.getScreen(), sb);
      break;
    default:
      sb.append(network.getScreen().getRecovery(mode));
      break;
    }
    BInfinityDeviceId devId=(BInfinityDeviceId)network.getNetworkDevice().getDeviceId();
    sb.append(new StringBuffer("\u001bOSEe").append(devId.getControllerName()).append('\r').toString());
    return sb.toString().getBytes();
  }
}
