// Stand-in for the Niagara host (javax.baja.workbench.view): not Tridium's code, only what this module calls.
package javax.baja.workbench.view;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BComponentSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

/**
 * A Workbench view of a component. A host opens it as Workbench does with {@link #open}
 * (the view hears the component's events, then doLoadValue runs) and closes it with
 * {@link #close} (deactivated runs, the view stops hearing events). Events reach
 * {@link #handleComponentEvent} on the thread that raised them. The commands of the
 * view's buttons are found with {@link #getCommands} and {@link #getCommand}.
 */
public abstract class BWbComponentView extends BWbView
{
  /**
   * Opens the view on the component. Workbench shows only components of a station, so
   * a component not in a component space yet has its tree mounted in a new one.
   */
  public void open(BComponent value)
  {
    if (!value.isMounted())
    {
      BComponent root = value;
      while (root.getParentComponent() != null) root = root.getParentComponent();
      new BComponentSpace("station", root);
    }
    closed = false;
    registerForComponentEvents(value);
    doLoadValue(value, null);
  }

  /** Closes the view: deactivated, then no more component events. Does nothing when already closed. */
  public void close()
  {
    synchronized (this)
    {
      if (closed) return;
      closed = true;
    }
    try
    {
      deactivated();
    }
    finally
    {
      unregisterForAllComponentEvents();
    }
  }

  /** Loads the value into the view. */
  public void doLoadValue(BObject value, Context cx) {}

  /** Makes the component's events reach handleComponentEvent (once per component). */
  public void registerForComponentEvents(BComponent c)
  {
    synchronized (listeners)
    {
      if (c == null || listeners.containsKey(c)) return;
      Consumer<BComponentEvent> l = this::handleComponentEvent;
      listeners.put(c, l);
      c.addListener(l);
    }
  }

  public void unregisterForAllComponentEvents()
  {
    synchronized (listeners)
    {
      for (Map.Entry<BComponent, Consumer<BComponentEvent>> e : listeners.entrySet()) e.getKey().removeListener(e.getValue());
      listeners.clear();
    }
  }

  /** An event of a registered component. */
  public void handleComponentEvent(BComponentEvent event) {}

  /** The commands of the buttons in the view's content, in order. */
  public Command[] getCommands()
  {
    List<Command> list = new ArrayList<>();
    BWidget content = getContent();
    if (content != null)
      for (BWidget w : content.getDescendantWidgets())
        if (w instanceof BButton && ((BButton)w).getCommand() != null) list.add(((BButton)w).getCommand());
    return list.toArray(new Command[0]);
  }

  /** The view's command with the label (case ignored) or id, or null. */
  public Command getCommand(String labelOrId)
  {
    for (Command c : getCommands()) if (labelOrId.equalsIgnoreCase(c.getLabel()) || labelOrId.equals(c.getId())) return c;
    return null;
  }

  private final Map<BComponent, Consumer<BComponentEvent>> listeners = new IdentityHashMap<>();
  private boolean closed;
}
