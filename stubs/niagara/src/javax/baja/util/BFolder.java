// Stand-in for the Niagara host (javax.baja.util): not Tridium's code, only what this module calls.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component that only groups other components. */
public class BFolder extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFolder.class);
}
