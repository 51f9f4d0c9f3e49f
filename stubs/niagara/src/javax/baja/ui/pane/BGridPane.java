// Stand-in for the Niagara host (javax.baja.ui.pane): not Tridium's code, only what this module calls.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

/** A pane laying out its children (added with add(name, widget)) in rows of a number of columns. */
public class BGridPane extends BWidget
{
  /** Sets the number of columns; the stand-in lays nothing out. */
  public void setColumnCount(int n) {}
}
