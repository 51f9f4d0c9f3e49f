// Stand-in for the Niagara host (javax.baja.ui.pane): not Tridium's code, only what this module calls.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

/** A pane with a widget in its centre and one on each edge. */
public class BEdgePane extends BWidget
{
  public BWidget getTop() { return getChild("top"); }
  public void setTop(BWidget w) { setChild("top", w); }
  public BWidget getBottom() { return getChild("bottom"); }
  public void setBottom(BWidget w) { setChild("bottom", w); }
  public BWidget getLeft() { return getChild("left"); }
  public void setLeft(BWidget w) { setChild("left", w); }
  public BWidget getRight() { return getChild("right"); }
  public void setRight(BWidget w) { setChild("right", w); }
  public BWidget getCenter() { return getChild("center"); }
  public void setCenter(BWidget w) { setChild("center", w); }
}
