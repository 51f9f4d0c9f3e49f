// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An enum point whose value can be written: set writes the value through the
 * proxy ext, auto releases the point to auto.
 */
public class BEnumWritable extends BEnumPoint
{
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action auto = newAction(0, null);

  public void set(BEnum v) { invoke(set, v, null); }

  public void doSet(BEnum v) { getProxyExt().write(new BStatusEnum(v)); }
  public void doAuto() { getProxyExt().write(null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
