// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BIBoolean;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A boolean with a status. */
public class BStatusBoolean extends BStatusValue implements BIBoolean
{
  public static final Property value = newProperty(0, false, null);

  public BStatusBoolean() {}
  public BStatusBoolean(boolean v) { setValue(v); }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }
  public boolean getBoolean() { return getValue(); }

  public BValue getValueValue() { return get(value); }
  public void setValueValue(BValue v) { setValue(((BIBoolean)v).getBoolean()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
}
