// Stand-in for the Niagara host (com.tridium.ddf.discover): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover;

import javax.baja.sys.BStruct;

/** Base of the settings that drive a discovery job. */
public abstract class BDdfDiscoveryPreferences extends BStruct
{
}
