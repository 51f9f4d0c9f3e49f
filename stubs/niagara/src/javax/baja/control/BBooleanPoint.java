// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusBoolean. */
public class BBooleanPoint extends BControlPoint implements BIBoolean
{
  public static final Property out = newProperty(0, new BStatusBoolean(), null);

  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public boolean getBoolean() { return getOut().getValue(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);
}
