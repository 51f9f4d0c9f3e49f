// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A boolean point whose value can be written: set writes the value through the
 * proxy ext, auto releases the point to auto.
 */
public class BBooleanWritable extends BBooleanPoint
{
  public static final Action set = newAction(0, BBoolean.DEFAULT, null);
  public static final Action auto = newAction(0, null);

  public void set(BBoolean v) { invoke(set, v, null); }

  public void doSet(BBoolean v) { getProxyExt().write(new BStatusBoolean(v.getBoolean())); }
  public void doAuto() { getProxyExt().write(null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
