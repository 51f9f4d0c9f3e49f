// Stand-in for the Niagara host (com.tridium.ddf.discover): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover;

import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BStruct;

/**
 * A discovered point. Subclasses declare the readParameters, writeParameters and
 * pointId properties that a proxy ext made from the leaf copies.
 */
public abstract class BDdfPointDiscoveryLeaf extends BStruct implements BIDdfDiscoveryLeaf
{
  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get("readParameters"); }
  public BDdfIdParams getWriteParameters() { return (BDdfIdParams)get("writeParameters"); }
  public BDdfIdParams getPointId() { return (BDdfIdParams)get("pointId"); }
}
