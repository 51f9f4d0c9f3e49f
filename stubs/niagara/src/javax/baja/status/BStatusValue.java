// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/** A value with a status. Subclasses declare the typed value property. */
public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** The value as a simple (BDouble, BBoolean, BEnum or BString). */
  public abstract BValue getValueValue();

  /** Sets the value from a simple of the subclass's kind. */
  public abstract void setValueValue(BValue v);

  public String toString(Context cx) { return getValueValue().toString(cx) + " " + getStatus().toString(cx); }
}
