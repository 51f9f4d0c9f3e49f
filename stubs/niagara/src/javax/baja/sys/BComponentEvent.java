// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An event of a component: a property changed (id 0) or a topic fired (id 5). */
public class BComponentEvent
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int TOPIC_FIRED = 5;

  BComponentEvent(int id, BComponent source, Slot slot, BValue value)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.value = value;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  /** The slot's name: the interned name of its field. */
  public String getSlotName() { return slot.getName(); }
  public BValue getValue() { return value; }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final BValue value;
}
