/*
 * Sends one line of a dump file to the panel during a reload and keeps going one line at a time
 * until the file runs out. Every request in the chain shares the same BufferedReader. When a
 * request times out, or fails with the cursor away from the command line, processTimeout reads the
 * next line and passes a new request for it to the network's communicator. When the reader returns
 * null, or the cursor is back on the command line, reload mode is cleared and the done event
 * fires. The network must be set before any of the process methods run.
 */
package com.tridium.andoverInfinity.comm.req;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.BInfinityCommunicator;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.rsp.BInfinitySuccessResponse;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

import java.io.BufferedReader;
import java.io.IOException;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityReloadLineRequest
  extends BDdfRequest    implements Vt100Const, RequiresNetworkAccess,
                                BIDdfCustomRequest            
{ 

  /**
   * Must be called before the request is used, because every process method and the timeout chain
   * read the screen, log and communicator through this reference.
   */
  public void setNetwork(BInfinityNetwork net)
  {
     this.network = net;
  }
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "responseTimeout"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code responseTimeout} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#getResponseTimeout
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#setResponseTimeout
   */
  public static final Property responseTimeout = newProperty(0, BRelTime.make(200L), null);
  
  /**
   * Get the {@code responseTimeout} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#responseTimeout
   */
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  
  /**
   * Set the {@code responseTimeout} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#responseTimeout
   */
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

////////////////////////////////////////////////////////////////
// Property "remainingRetryCount"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#getRemainingRetryCount
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#setRemainingRetryCount
   */
  public static final Property remainingRetryCount = newProperty(0, 0, null);
  
  /**
   * Get the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#remainingRetryCount
   */
  public int getRemainingRetryCount() { return getInt(remainingRetryCount); }
  
  /**
   * Set the {@code remainingRetryCount} property.
   * @see com.tridium.andoverInfinity.comm.req.BInfinityReloadLineRequest#remainingRetryCount
   */
  public void setRemainingRetryCount(int v) { setInt(remainingRetryCount, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  /**
   * With the default responseTimeout of 200 ms, a line the panel accepts without returning the
   * cursor to the command line times out quickly, and that timeout is what moves the chain to the
   * next line.
   */
  public static final Type TYPE = Sys.loadType(BInfinityReloadLineRequest.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public BIDdfResponse processReceive(IDdfDataFrame frame)
    throws DdfResponseException
  {        
    // The screen mode is read at the moment a frame arrives, so the outcome depends on where the
    // panel has put the cursor, not on the frame's content.
    int mode = network.getScreen().getMode();
    network.getLog().trace("BInfinityReloadLineRequest.processReceive()"
                               +", mode="+cursorModes[mode]);
    switch (mode)
    {
      // The cursor is back on the command line, so the panel has left reload; the success response
      // leads to processResponse, which ends reload mode.
      case CURSOR_IS_IN_COMMAND_LINE_AREA:
       return(new BInfinitySuccessResponse());
      // the panel rejected the line; report it with the screen line above the cursor
      case CURSOR_IS_IN_RELOAD_INFINET_START:
       int errorLineNumber = network.getScreen().getCursorLine()-1;
       String errLine = network.getScreen().getFullLine(errorLineNumber);
       network.getLog().error(nextLine +":" + errLine); 
       // The message pairs the line that was sent (with its trailing newline) with the screen
       // text, so the log shows both.
       throw new DdfResponseException(nextLine +":" + errLine);
      default:
       network.getLog().error("illegal mode on infinet save ,mode="+cursorModes[mode]);
       throw new DdfResponseException("illegal mode on infinet save ,mode="+cursorModes[mode]);
    }
  }
 

  public byte[] toByteArray()
  {
    // Sends the line exactly as stored, including the '\n' that processTimeout added, using the
    // platform default charset.
    return nextLine.getBytes();
  }


  public void processErrorResponse(DdfResponseException err)
  {
    network.getLog().error("BInfinityReloadRequest:"+err.getMessage());
    // Errors do not stop the reload: processTimeout either ends it, if the cursor is on the
    // command line, or sends the next line.
    processTimeout();
  } 
 
  /**
   * Late responses are ignored; by then the chain has already moved on through processTimeout.
   */
  public void processLateResponse(BIDdfResponse response){   }


  public void processResponse(BIDdfResponse response)
  {
    System.out.println("BInfinityReloadRequest:processResponse");
    // The flag is cleared before the event fires, so listeners see reload as finished.
    network.setReloadModeActive(false);
    network.fireReloadModeDone(BString.make("done"));
  }
 
  
  public void processTimeout() 
  {
    // Both the timeout and the error path come here, so the mode decides between stopping and
    // continuing.
    int mode = network.getScreen().getMode();
    switch(mode)
    {

     // Once the cursor is back on the command line, the reload is treated as finished even if
     // lines remain unread.
     case CURSOR_IS_IN_COMMAND_LINE_AREA:
      System.out.println("BInfinityReloadRequest:processTimeout while CURSOR_IS_IN_COMMAND_LINE_AREA");
      network.setReloadModeActive(false);
      network.fireReloadModeDone(BString.make("done"));   
      return;
   
    default:
        // This local shadows the field, which keeps the line this request sent; the local holds
        // the following line.
        String nextLine = null;
        try {
              // Each call uses up one line of the shared reader, so each request in the chain
              // advances the file by exactly one line.
              nextLine = in.readLine();
        } catch (IOException e) {
              network.getLog().error("IOException reading dump file buffer");
              e.printStackTrace();
              // The chain stops here without firing the done event.
              return;
        }
        // A null from readLine means end of file, which is the normal end of the reload.
        if (nextLine == null) {
          // done loading file
          network.setReloadModeActive(false);
          network.fireReloadModeDone(BString.make("done"));
          
        } else {
          // send the next line of the dump file
          BInfinityReloadLineRequest next = new BInfinityReloadLineRequest(nextLine+'\n', in); 
          BInfinityCommunicator infCommunicator = (BInfinityCommunicator)(network.getCommunicator());
          // The new request carries the same reader, so it continues from where this one stopped.
          infCommunicator.communicate(next);
        }
    }
 
  }

  
  
  /**
   * Set through setNetwork; null until then.
   */
  BInfinityNetwork network;
  /**
   * Owned jointly by every request in the chain; no request in this class closes it.
   */
  BufferedReader in;
  /**
   * The text sent by this request, already ending in a newline.
   */
  String nextLine;
  
//////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////

  BInfinityReloadLineRequest(String nextLine, BufferedReader in)
  {
    // The caller adds the newline; the constructor stores the text unchanged.
    this.nextLine = nextLine;
    this.in = in;
  }  

}
