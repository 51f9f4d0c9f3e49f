// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BDouble;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A number with a status. */
public class BStatusNumeric extends BStatusValue implements BINumeric
{
  public static final Property value = newProperty(0, 0.0, null);

  public BStatusNumeric() {}
  public BStatusNumeric(double v) { setValue(v); }
  public BStatusNumeric(double v, BStatus s) { setValue(v); setStatus(s); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }
  public double getNumeric() { return getValue(); }

  public BValue getValueValue() { return get(value); }
  public void setValueValue(BValue v) { setValue(((BINumeric)v).getNumeric()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
