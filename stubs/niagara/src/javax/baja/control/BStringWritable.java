// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A string point whose value can be written: set writes the value through the
 * proxy ext, auto releases the point to auto.
 */
public class BStringWritable extends BStringPoint
{
  public static final Action set = newAction(0, BString.DEFAULT, null);
  public static final Action auto = newAction(0, null);

  public void set(BString v) { invoke(set, v, null); }

  public void doSet(BString v) { getProxyExt().write(new BStatusString(v.getString())); }
  public void doAuto() { getProxyExt().write(null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
