// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.baja.nav.BINavNode;

/**
 * A component of the station tree: slot flags, lifecycle (started, descendantsStarted,
 * stopped), changed callbacks, and topics fired to registered listeners.
 */
public abstract class BComponent extends BComplex implements BINavNode
{
  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void stopped() throws Exception {}
  public void changed(Property p, Context cx) {}

  public boolean isRunning() { return running; }

  /** Starts this component and its component children: started top down, then descendantsStarted bottom up. */
  public final void start()
  {
    if (running) return;
    running = true;
    try { started(); } catch (Exception e) { e.printStackTrace(); }
    for (BComponent c : getChildren(BComponent.class)) c.start();
    try { descendantsStarted(); } catch (Exception e) { e.printStackTrace(); }
  }

  /** Stops the component children, then this component. */
  public final void stop()
  {
    if (!running) return;
    for (BComponent c : getChildren(BComponent.class)) c.stop();
    running = false;
    try { stopped(); } catch (Exception e) { e.printStackTrace(); }
  }

  public BComponent getParentComponent()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BComponent)) p = p.getParent();
    return (BComponent)p;
  }

  void propertyChanged(Property p, Context cx)
  {
    changed(p, cx);
    deliver(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, p, get(p)));
  }

  ////////////////////////////////////////////////////////////////
  // Flags
  ////////////////////////////////////////////////////////////////

  public int getFlags(Slot s)
  {
    Integer f = flags.get(s);
    return f != null ? f : s.getDefaultFlags();
  }

  public void setFlags(Slot s, int f) { flags.put(s, f); }

  /** The space of the tree's root: the one it was mounted in; a running root with none is mounted in a new "station" space. */
  public BComponentSpace getComponentSpace()
  {
    BComponent root = this;
    while (root.getParentComponent() != null) root = root.getParentComponent();
    synchronized (root)
    {
      // Only this stub mounts a space here; in Niagara an unmounted component answers null.
      if (root.space == null && root.isRunning()) new BComponentSpace("station", root);
      return root.space;
    }
  }

  /** True when the component is in a component space. */
  public boolean isMounted() { return getComponentSpace() != null; }

  /** Keeps the component active for a while; the stand-in has no subscriptions to expire. */
  public void lease(int depth, long millis) {}

  ////////////////////////////////////////////////////////////////
  // Topics
  ////////////////////////////////////////////////////////////////

  /** Delivers a topic event (id 5) to the listeners. */
  public void fire(Topic t, BValue event, Context cx)
  {
    deliver(new BComponentEvent(BComponentEvent.TOPIC_FIRED, this, t, event));
  }

  public void addListener(Consumer<BComponentEvent> l) { listeners.add(l); }
  public void removeListener(Consumer<BComponentEvent> l) { listeners.remove(l); }

  private void deliver(BComponentEvent e)
  {
    for (Consumer<BComponentEvent> l : listeners) l.accept(e);
  }

  ////////////////////////////////////////////////////////////////
  // Nav
  ////////////////////////////////////////////////////////////////

  public BINavNode[] getNavChildren()
  {
    List<BINavNode> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v instanceof BComponent && (getFlags(p) & Flags.HIDDEN) == 0) list.add((BINavNode)v);
    }
    return list.toArray(new BINavNode[0]);
  }

  private volatile boolean running;
  BComponentSpace space;
  private final Map<Slot, Integer> flags = new HashMap<>();
  private final List<Consumer<BComponentEvent>> listeners = new CopyOnWriteArrayList<>();
}
