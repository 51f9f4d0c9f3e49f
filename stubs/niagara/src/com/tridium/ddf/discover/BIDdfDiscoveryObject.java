// Stand-in for the Niagara host (com.tridium.ddf.discover): not Tridium's code, only what this module calls.
package com.tridium.ddf.discover;

/** Something a discovery found: a device or a point of a device. */
public interface BIDdfDiscoveryObject
{
  /** The name given to what is made from it; its text by default. */
  default String getDiscoveryName() { return toString(); }

  /** True when the other object stands for the same thing; equals by default. */
  default boolean equivalent(Object other) { return equals(other); }
}
