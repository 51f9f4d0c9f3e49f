// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A slot holding a value; its default is copied into each instance when it is complex. */
public class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  Property(String name, int flags, BValue def)
  {
    this(flags, def, null);
    this.name = name;
  }

  public BValue getDefaultValue() { return def; }
  public boolean isDynamic() { return dynamic; }

  final BValue def;
  boolean dynamic;
}
