// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A user interface element. Nothing is drawn: a widget only holds its state, and its
 * child widgets are its component children.
 */
public abstract class BWidget extends BComponent
{
  public Type getType() { return Sys.loadType(getClass()); }

  /** The child widgets, in the order added. */
  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** This widget and all the widgets below it, depth first. */
  public List<BWidget> getDescendantWidgets()
  {
    List<BWidget> list = new ArrayList<>();
    collect(this, list);
    return list;
  }

  private static void collect(BWidget w, List<BWidget> list)
  {
    list.add(w);
    for (BWidget c : w.getChildWidgets()) collect(c, list);
  }

  /** Asks for the keyboard focus; the stand-in has none to give. */
  public void requestFocus() {}

  /** Sets the mouse cursor shown over the widget; the stand-in shows none. */
  public void setMouseCursor(MouseCursor c) {}

  /** Sets the child widget held under the name, replacing the one there. */
  protected void setChild(String name, BWidget w)
  {
    Property p = getProperty(name);
    if (w == null)
    {
      if (p != null) remove(p);
      return;
    }
    if (p != null) set(p, w, null);
    else add(name, (BValue)w);
  }

  /** The child widget held under the name, or null. */
  protected BWidget getChild(String name)
  {
    BValue v = get(name);
    return v instanceof BWidget ? (BWidget)v : null;
  }
}
