// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

import javax.baja.gx.BColor;

/** The colours an editor gives its segment types; the stand-in draws nothing, so it keeps none. */
public class ColorCoding
{
  public void setForeground(BColor c) {}
  public void setKeyword(BColor c) {}
  public void setNumberLiteral(BColor c) {}
  public void setBracket(BColor c) {}
}
