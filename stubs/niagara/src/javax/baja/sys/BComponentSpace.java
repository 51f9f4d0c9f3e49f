// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import javax.baja.space.BSpace;

/**
 * The space a tree of components is mounted in: a station. A running root
 * component is mounted in one when first asked for it.
 */
public class BComponentSpace extends BSpace
{
  /** Mounts the root component (and so its whole tree) in a new space. */
  public BComponentSpace(String name, BComponent root)
  {
    super(name);
    root.space = this;
  }

  /** Brings a remote proxy of the space up to date; the stand-in space is local, so there is nothing to do. */
  public void sync() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
}
