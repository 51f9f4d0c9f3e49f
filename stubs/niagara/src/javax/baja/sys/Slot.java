// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A named member of a complex type; named after the static field that holds it. */
public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
}
