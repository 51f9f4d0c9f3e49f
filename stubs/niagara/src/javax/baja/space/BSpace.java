// Stand-in for the Niagara host (javax.baja.space): not Tridium's code, only what this module calls.
package javax.baja.space;

import javax.baja.sys.BObject;

/** A named space of objects (components, files) that ords resolve in. */
public abstract class BSpace extends BObject
{
  protected BSpace(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}
