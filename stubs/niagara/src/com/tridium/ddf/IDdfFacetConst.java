// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;

/** Facets that tell the driver managers how to show a slot. */
public interface IDdfFacetConst
{
  /** Show the slot in the manager's table and dialog. */
  BFacets MGR_INCLUDE = BFacets.make("mgrInclude", BBoolean.TRUE);
  /** Leave the slot out of the manager's dialog. */
  BFacets MGR_NOT_IN_DIALOG = BFacets.make("mgrNotInDialog", BBoolean.TRUE);
  /** The slot's column is optional (hidden at first) in the manager's table. */
  BFacets MGR_OPTIONAL_IN_TABLE = BFacets.make("mgrOptionalInTable", BBoolean.TRUE);
}
