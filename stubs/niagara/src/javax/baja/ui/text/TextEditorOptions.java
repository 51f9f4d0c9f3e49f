// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/** The options of an editor: its colour coding. */
public class TextEditorOptions
{
  public ColorCoding getColorCoding() { return colorCoding; }

  private final ColorCoding colorCoding = new ColorCoding();
}
