// Stand-in for the Niagara host (javax.baja.ui.event): not Tridium's code, only what this module calls.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

/** A mouse event. */
public class BMouseEvent extends BInputEvent
{
  public BMouseEvent(int id, BWidget source, int modifiers, double x, double y, int button)
  {
    super(id, source, modifiers);
  }
}
