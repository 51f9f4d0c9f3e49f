// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A numeric point whose value can be written: set writes the value through the
 * proxy ext, auto releases the point to auto.
 */
public class BNumericWritable extends BNumericPoint
{
  public static final Action set = newAction(0, BDouble.DEFAULT, null);
  public static final Action auto = newAction(0, null);

  public void set(BDouble v) { invoke(set, v, null); }
  public void auto() { invoke(auto, null, null); }

  /**
   * Unlike Niagara's writable points, this stub has no priority inputs: the value goes straight to
   * the proxy ext.
   */
  public void doSet(BDouble v) { getProxyExt().write(new BStatusNumeric(v.getDouble())); }
  public void doAuto() { getProxyExt().write(null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
