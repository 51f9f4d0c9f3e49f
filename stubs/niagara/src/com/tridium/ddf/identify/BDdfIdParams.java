// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

import javax.baja.sys.BStruct;

/** Base of the structs that identify something in the field device (a device, a point, a read). */
public abstract class BDdfIdParams extends BStruct
{
}
