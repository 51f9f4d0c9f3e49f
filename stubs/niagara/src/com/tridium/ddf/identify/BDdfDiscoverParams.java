// Stand-in for the Niagara host (com.tridium.ddf.identify): not Tridium's code, only what this module calls.
package com.tridium.ddf.identify;

/** Base of the discovery steps kept in discovery preferences (min and max). */
public abstract class BDdfDiscoverParams extends BDdfIdParams implements BIDdfDiscoverParams
{
}
