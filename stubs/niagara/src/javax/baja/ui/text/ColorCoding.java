// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

import javax.baja.gx.BColor;

/** The colours an editor gives its segment types. */
public class ColorCoding
{
  public BColor getForeground() { return foreground; }
  public void setForeground(BColor c) { foreground = c; }
  public BColor getKeyword() { return keyword; }
  public void setKeyword(BColor c) { keyword = c; }
  public BColor getNumberLiteral() { return numberLiteral; }
  public void setNumberLiteral(BColor c) { numberLiteral = c; }
  public BColor getBracket() { return bracket; }
  public void setBracket(BColor c) { bracket = c; }

  private BColor foreground = BColor.black;
  private BColor keyword = BColor.black;
  private BColor numberLiteral = BColor.black;
  private BColor bracket = BColor.black;
}
