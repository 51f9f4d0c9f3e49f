package com.tridium.andoverInfinity.comm.req;

import com.tridium.ddf.comm.req.BDdfRawTransmitRequest;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 class BInfinityKeystrokeRequest
 description: Raw keystroke bytes sent to the terminal.
 */
public class BInfinityKeystrokeRequest
  extends BDdfRawTransmitRequest 
{
  public static final Type TYPE = Sys.loadType(BInfinityKeystrokeRequest.class);
  public Type getType() { return TYPE; }

  public BInfinityKeystrokeRequest() { super(); }
  public BInfinityKeystrokeRequest(byte[] keystrokes ) {
    super(keystrokes);
  }

} // class
