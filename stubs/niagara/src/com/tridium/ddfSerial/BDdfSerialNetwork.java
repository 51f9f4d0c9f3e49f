// Stand-in for the Niagara host (com.tridium.ddfSerial): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial;

import com.tridium.ddf.BDdfNetwork;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Property;

/** A DDF network on a serial line: serialPortConfig names the port its communicator opens. */
public abstract class BDdfSerialNetwork extends BDdfNetwork
{
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);

  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
}
