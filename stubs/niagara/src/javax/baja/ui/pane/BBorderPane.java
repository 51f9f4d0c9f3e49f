// Stand-in for the Niagara host (javax.baja.ui.pane): not Tridium's code, only what this module calls.
package javax.baja.ui.pane;

import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

/** A pane that puts a border, a title widget or padding around its content. */
public class BBorderPane extends BWidget
{
  public BBorderPane() {}

  public BBorderPane(BWidget content, BWidget title, BBorder border)
  {
    setChild("content", content);
    setChild("title", title);
  }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setChild("content", content);
  }
}
