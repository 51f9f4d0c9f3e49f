// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import javax.baja.gx.BFont;

/** A line of text. */
public class BLabel extends BWidget
{
  public BLabel() {}

  /** A label showing the text in the font; the stand-in draws nothing, so it keeps neither. */
  public BLabel(String text, BFont font) {}
}
