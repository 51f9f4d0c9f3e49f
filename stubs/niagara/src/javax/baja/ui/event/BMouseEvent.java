// Stand-in for the Niagara host (javax.baja.ui.event): not Tridium's code, only what this module calls.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

/** A mouse event: what happened (the ids below), where, and the button clicked. */
public class BMouseEvent extends BInputEvent
{
  public static final int MOUSE_PRESSED = 501;
  public static final int MOUSE_RELEASED = 502;
  public static final int MOUSE_MOVED = 503;
  public static final int MOUSE_ENTERED = 504;
  public static final int MOUSE_EXITED = 505;
  public static final int MOUSE_DRAGGED = 506;

  public BMouseEvent(int id, BWidget source, int modifiers, double x, double y, int button)
  {
    super(id, source, modifiers);
    this.x = x;
    this.y = y;
    this.button = button;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public int getButton() { return button; }

  private final double x;
  private final double y;
  private final int button;
}
