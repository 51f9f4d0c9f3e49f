// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/**
 * Turns text into the lines of styled segments an editor shows. This one makes plain
 * lines (one normal segment each); subclasses give their own rules.
 */
public class TextParser
{
  /** Plain lines of the text, split at line ends. */
  public Line[] parse(String text)
  {
    String[] parts = text.split("\r?\n", -1);
    Line[] lines = new Line[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      Segment[] segs = parts[i].isEmpty() ? new Segment[0] : new Segment[] { new Segment(0, 0, parts[i].length()) };
      lines[i] = new Line(parts[i].toCharArray(), segs);
    }
    return lines;
  }
}
