// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import javax.baja.sys.BFacets;

/** Facet helpers of the driver framework. */
public final class DdfFacets
{
  /** All entries of the given facets in one; later ones win. */
  public static BFacets combine(BFacets... facets)
  {
    BFacets result = BFacets.NULL;
    for (BFacets f : facets) result = BFacets.make(result, f);
    return result;
  }

  private DdfFacets() {}
}
