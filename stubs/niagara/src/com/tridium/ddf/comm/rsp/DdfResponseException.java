// Stand-in for the Niagara host (com.tridium.ddf.comm.rsp): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.rsp;

/** A frame received was an error response (or made no sense) for the request in transaction. */
public class DdfResponseException
  extends Exception
{
  public DdfResponseException() { super(); }

  public DdfResponseException(String msg) { super(msg); }

  public DdfResponseException(String msg, Throwable cause) { super(msg, cause); }
}
