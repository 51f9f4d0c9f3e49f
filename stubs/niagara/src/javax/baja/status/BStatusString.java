// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A string with a status. */
public class BStatusString extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);

  public BStatusString() {}
  public BStatusString(String v) { setValue(v); }

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public BValue getValueValue() { return get(value); }
  public void setValueValue(BValue v) { setValue(v instanceof BString ? ((BString)v).getString() : v.toString()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusString.class);
}
