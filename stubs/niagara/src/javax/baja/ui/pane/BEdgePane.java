// Stand-in for the Niagara host (javax.baja.ui.pane): not Tridium's code, only what this module calls.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

/** A pane with a widget in its centre and one on each edge. */
public class BEdgePane extends BWidget
{
  public void setBottom(BWidget w) { setChild("bottom", w); }
  public void setCenter(BWidget w) { setChild("center", w); }
}
