// Stand-in for the Niagara host (com.tridium.ddf.discover): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover;

import javax.baja.registry.TypeInfo;

/** A discovered object that can be added to the station as one of its valid types. */
public interface BIDdfDiscoveryLeaf extends BIDdfDiscoveryObject
{
  String getDiscoveryName();

  /** The types a component made from this leaf may have; the first is the usual one. */
  TypeInfo[] getValidDatabaseTypes();
}
