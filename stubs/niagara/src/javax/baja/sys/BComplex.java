// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A value made of slots. Each instance holds its own property values: a complex
 * default is copied into the instance on first use; dynamic properties can be added.
 */
public abstract class BComplex extends BValue
{
  /** Names the type's slots before the instance is used. */
  protected BComplex()
  {
    Type t = getType();
    if (t != null) t.getSlots();
  }

  ////////////////////////////////////////////////////////////////
  // Slot declarations
  ////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets) { return new Action(flags, parameterDefault, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

  ////////////////////////////////////////////////////////////////
  // Tree
  ////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public String getName() { return propertyInParent == null ? null : propertyInParent.getName(); }

  public Slot getSlot(String name)
  {
    for (Property p : dynamic) if (p.getName().equals(name)) return p;
    return getType().getSlot(name);
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  /** Frozen properties first, then the dynamic ones in the order added. */
  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : getType().getSlots()) if (s instanceof Property) list.add((Property)s);
    list.addAll(dynamic);
    return list.toArray(new Property[0]);
  }

  /** Complex children of the given class, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) list.add((T)v);
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

  ////////////////////////////////////////////////////////////////
  // Values
  ////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    synchronized (values)
    {
      BValue v = values.get(p);
      if (v == null && !values.containsKey(p))
      {
        v = p.getDefaultValue();
        if (v instanceof BComplex)
        {
          v = v.newCopy();
          ((BComplex)v).setParent(this, p);
        }
        values.put(p, v);
      }
      return v;
    }
  }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public void set(Property p, BValue v, Context cx)
  {
    synchronized (values)
    {
      if (v instanceof BComplex)
      {
        BComplex c = (BComplex)v;
        // A complex value that already has another parent is quietly copied in this stub, while
        // Niagara throws AlreadyParentedException instead of copying.
        if (c.parent != null && c.parent != this) v = c = (BComplex)c.newCopy();
        c.setParent(this, p);
      }
      values.put(p, v);
    }
    if (v instanceof BComponent && this instanceof BComponent && ((BComponent)this).isRunning())
      ((BComponent)v).start();
    propertyChanged(p, cx);
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  /** Adds a dynamic property; a null or taken name gets a unique one. */
  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = v.getType().getTypeName();
    String unique = name;
    // When the name is taken, this stub appends a number (name1, name2, and so on), while
    // Niagara's add throws DuplicateSlotException for a name already in use and makes up a name
    // only when the name is null.
    for (int i = 1; getSlot(unique) != null; i++) unique = name + i;
    Property p = new Property(unique.intern(), flags, null);
    p.dynamic = true;
    synchronized (values) { dynamic.add(p); }
    set(p, v, cx);
    return p;
  }

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }

  public void remove(Property p)
  {
    BValue v;
    synchronized (values)
    {
      dynamic.remove(p);
      v = values.remove(p);
    }
    if (v instanceof BComponent) ((BComponent)v).stop();
    if (v instanceof BComplex) ((BComplex)v).setParent(null, null);
  }

  /** Called after a property's value is set. */
  void propertyChanged(Property p, Context cx)
  {
    if (parent != null) parent.propertyChanged(propertyInParent, cx);
  }

  ////////////////////////////////////////////////////////////////
  // Copy
  ////////////////////////////////////////////////////////////////

  public BValue newCopy()
  {
    BComplex copy = (BComplex)getType().getInstance();
    copy.copyFrom(this);
    return copy;
  }

  /** Copies the property values (and dynamic properties) of another instance into this one. */
  public void copyFrom(BComplex from)
  {
    for (Property p : from.getPropertiesArray())
    {
      BValue v = from.get(p);
      if (v instanceof BComplex) v = v.newCopy();
      if (p.isDynamic()) add(p.getName(), v, p.getDefaultFlags(), p.getFacets(), null);
      else if (getType().getSlot(p.getName()) == p) set(p, v, null);
    }
  }

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  /** Runs the do-method named after the action, with the argument when the method takes one. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if (a.getName() == null) getType().getSlots();
    String m = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    Method method = findDoMethod(getClass(), m);
    if (method == null) throw new IllegalStateException("no " + m + " on " + getClass().getName());
    try
    {
      method.setAccessible(true);
      if (method.getParameterCount() == 0) return (BValue)method.invoke(this);
      if (method.getParameterCount() == 1) return (BValue)method.invoke(this, arg != null ? arg : a.getParameterDefault());
      return (BValue)method.invoke(this, arg != null ? arg : a.getParameterDefault(), cx);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new RuntimeException(t);
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static Method findDoMethod(Class<?> c, String name)
  {
    for (; c != null; c = c.getSuperclass())
      for (Method m : c.getDeclaredMethods())
        if (m.getName().equals(name) && m.getParameterCount() <= 2) return m;
    return null;
  }

  void setParent(BComplex parent, Property p)
  {
    this.parent = parent;
    this.propertyInParent = p;
  }

  private final Map<Property, BValue> values = new HashMap<>();
  private final List<Property> dynamic = new ArrayList<>();
  private BComplex parent;
  private Property propertyInParent;
}
