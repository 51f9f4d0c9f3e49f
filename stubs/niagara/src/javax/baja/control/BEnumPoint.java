// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BIEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusEnum. */
public class BEnumPoint extends BControlPoint implements BIEnum
{
  public static final Property out = newProperty(0, new BStatusEnum(), null);

  public BStatusEnum getOut() { return (BStatusEnum)get(out); }
  public BEnum getEnum() { return getOut().getValue(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumPoint.class);
}
