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
    this.border = border;
  }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setChild("content", content);
    this.padding = new double[] { top, right, bottom, left };
  }

  public BWidget getContent() { return getChild("content"); }
  public BWidget getTitle() { return getChild("title"); }
  public BBorder getBorder() { return border; }
  /** Top, right, bottom and left padding. */
  public double[] getPadding() { return padding.clone(); }

  private BBorder border = BBorder.NULL;
  private double[] padding = new double[4];
}
