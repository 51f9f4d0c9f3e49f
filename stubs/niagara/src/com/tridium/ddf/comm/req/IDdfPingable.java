// Stand-in for the Niagara host (com.tridium.ddf.comm.req): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm.req;

/** What a ping request pings (a device): the communicator reports the outcome to it. */
public interface IDdfPingable
{
  void pingOk();

  void pingFail(String cause);
}
