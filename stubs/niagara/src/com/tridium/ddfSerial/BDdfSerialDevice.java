// Stand-in for the Niagara host (com.tridium.ddfSerial): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial;

import com.tridium.ddf.BDdfDevice;

/** A device of a DDF serial network. */
public abstract class BDdfSerialDevice extends BDdfDevice
{
}
