// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An enum value with a status. */
public class BStatusEnum extends BStatusValue implements BIEnum
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BStatusEnum() {}
  public BStatusEnum(BEnum v) { setValue(v); }

  public BEnum getValue() { return (BEnum)get(value); }
  public void setValue(BEnum v) { set(value, v, null); }
  public BEnum getEnum() { return getValue(); }

  public BValue getValueValue() { return get(value); }
  public void setValueValue(BValue v) { setValue(((BIEnum)v).getEnum()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
}
