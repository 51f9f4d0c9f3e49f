// Stand-in for the Niagara host (javax.baja.ui.event): not Tridium's code, only what this module calls.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

/**
 * A keyboard or mouse event delivered to a widget: an id saying what happened and the
 * modifier keys held down (the mask bits below).
 */
public abstract class BInputEvent
{
  public static final int SHIFT_MASK = 1;
  public static final int CTRL_MASK = 2;
  public static final int ALT_MASK = 8;

  protected BInputEvent(int id, BWidget source, int modifiers)
  {
    this.id = id;
    this.modifiers = modifiers;
  }

  public int getId() { return id; }
  public int getModifiers() { return modifiers; }

  public boolean isShiftDown() { return (modifiers & SHIFT_MASK) != 0; }
  public boolean isControlDown() { return (modifiers & CTRL_MASK) != 0; }
  public boolean isAltDown() { return (modifiers & ALT_MASK) != 0; }

  /** Marks the event handled; nothing in the stand-in handles events by default, so there is nothing to stop. */
  public void consume() {}

  private final int id;
  private final int modifiers;
}
