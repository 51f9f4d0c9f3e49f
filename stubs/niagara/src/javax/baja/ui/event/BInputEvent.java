// Stand-in for the Niagara host (javax.baja.ui.event): not Tridium's code, only what this module calls.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

/**
 * A keyboard or mouse event delivered to a widget: an id saying what happened, the widget,
 * and the modifier keys held down (the mask bits below). Consuming it stops its default handling.
 */
public abstract class BInputEvent
{
  public static final int SHIFT_MASK = 1;
  public static final int CTRL_MASK = 2;
  public static final int META_MASK = 4;
  public static final int ALT_MASK = 8;

  protected BInputEvent(int id, BWidget source, int modifiers)
  {
    this.id = id;
    this.source = source;
    this.modifiers = modifiers;
  }

  public int getId() { return id; }
  public BWidget getSource() { return source; }
  public int getModifiers() { return modifiers; }

  public boolean isShiftDown() { return (modifiers & SHIFT_MASK) != 0; }
  public boolean isControlDown() { return (modifiers & CTRL_MASK) != 0; }
  public boolean isMetaDown() { return (modifiers & META_MASK) != 0; }
  public boolean isAltDown() { return (modifiers & ALT_MASK) != 0; }

  public void consume() { consumed = true; }
  public boolean isConsumed() { return consumed; }

  private final int id;
  private final BWidget source;
  private final int modifiers;
  private boolean consumed;
}
