// Stand-in for the Niagara host (javax.baja.workbench.view): not Tridium's code, only what this module calls.
package javax.baja.workbench.view;

import javax.baja.ui.BWidget;

/** A Workbench view: a widget tree (its content) shown for a value; nothing is drawn. */
public abstract class BWbView extends BWidget
{
  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget w) { setChild("content", w); }

  /** The widget that takes drag and drop and clipboard transfers for the view. */
  public BWidget getTransferWidget() { return transferWidget; }
  public void setTransferWidget(BWidget w) { transferWidget = w; }

  /** Called when the view is closed (the user leaves it). */
  public void deactivated() {}

  private volatile BWidget transferWidget;
}
