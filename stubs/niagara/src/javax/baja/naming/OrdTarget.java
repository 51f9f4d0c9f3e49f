// Stand-in for the Niagara host (javax.baja.naming): not Tridium's code, only what this module calls.
package javax.baja.naming;

import javax.baja.sys.BObject;

/** What an ord resolved to. */
public class OrdTarget
{
  public OrdTarget(BOrd ord, BObject object)
  {
    this.ord = ord;
    this.object = object;
  }

  public BOrd getOrd() { return ord; }

  /** The object the ord names. */
  public BObject get() { return object; }

  private final BOrd ord;
  private final BObject object;
}
