// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.registry.TypeInfo;

/**
 * The type of a Niagara class. Its slots are the static Property, Action and Topic
 * fields of the class and its superclasses, each named after its field; a subclass
 * slot of the same name replaces the parent's. Collected on first use.
 */
public final class Type
{
  Type(Class<?> cls) { this.cls = cls; }

  public String getTypeName() { return cls.getSimpleName().startsWith("B") ? cls.getSimpleName().substring(1) : cls.getSimpleName(); }
  public String toString() { return "andoverInfinity:" + getTypeName(); }
  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  /** The module the class belongs to. */
  public BModule getModule() { return BModule.forClass(cls); }

  public BObject getInstance()
  {
    try
    {
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("cannot make " + cls.getName(), e);
    }
  }

  /** The slots in declaration order, parents' first. */
  public synchronized List<Slot> getSlots()
  {
    if (slots == null)
    {
      Map<String, Slot> map = new LinkedHashMap<>();
      boolean complete = true;
      List<Class<?>> chain = new ArrayList<>();
      for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
      for (Class<?> c : chain)
      {
        for (Field f : c.getDeclaredFields())
        {
          if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
          try
          {
            f.setAccessible(true);
            Slot s = (Slot)f.get(null);
            if (s == null)
            {
              complete = false;
              continue;
            }
            if (s.name == null) s.name = f.getName().intern();
            map.remove(s.name);
            map.put(s.name, s);
          }
          catch (IllegalAccessException e)
          {
            throw new IllegalStateException(e);
          }
        }
      }
      if (!complete) return new ArrayList<>(map.values());
      slots = new ArrayList<>(map.values());
    }
    return slots;
  }

  public Slot getSlot(String name)
  {
    for (Slot s : getSlots()) if (s.getName().equals(name)) return s;
    return null;
  }

  private final Class<?> cls;
  private List<Slot> slots;
}
