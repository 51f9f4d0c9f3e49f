// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import javax.baja.gx.BFont;

/** A line of text. */
public class BLabel extends BWidget
{
  public BLabel() { this("", null); }

  public BLabel(String text) { this(text, null); }

  public BLabel(String text, BFont font)
  {
    this.text = text;
    this.font = font;
  }

  public String getText() { return text; }
  public BFont getFont() { return font; }

  private String text;
  private BFont font;
}
