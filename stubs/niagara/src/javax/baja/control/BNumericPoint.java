// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BINumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusNumeric. */
public class BNumericPoint extends BControlPoint implements BINumeric
{
  public static final Property out = newProperty(0, new BStatusNumeric(), null);

  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }
  public double getNumeric() { return getOut().getValue(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
