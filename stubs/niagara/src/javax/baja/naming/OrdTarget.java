// Stand-in for the Niagara host (javax.baja.naming): not Tridium's code, only what this module calls.
package javax.baja.naming;

import javax.baja.sys.BObject;

/** What an ord resolved to. */
public class OrdTarget
{
  public OrdTarget(BOrd ord, BObject object)
  {
    // The ord is dropped in this stub; Niagara's OrdTarget keeps it and returns it from getOrd().
    this.object = object;
  }

  /** The object the ord names. */
  public BObject get() { return object; }

  private final BObject object;
}
