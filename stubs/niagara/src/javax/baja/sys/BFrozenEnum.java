// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** An enum whose values are the static fields of its class; each tag is its field's name. */
public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag() { return getRange().getTag(ordinal); }

  public synchronized BEnumRange getRange()
  {
    if (range == null)
    {
      List<BEnum> values = new ArrayList<>();
      List<String> tags = new ArrayList<>();
      for (Field f : getClass().getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || f.getType() != getClass() || f.getName().equals("DEFAULT")) continue;
        try
        {
          values.add((BEnum)f.get(null));
          tags.add(f.getName());
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
      range = new BEnumRange(values.toArray(new BEnum[0]), tags.toArray(new String[0]));
    }
    return range;
  }

  private final int ordinal;
  private BEnumRange range;
}
