// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/** A line of a text model: its characters and the styled segments that cover them. */
public final class Line
{
  public Line(char[] chars, Segment[] segments)
  {
    this.chars = chars.clone();
    this.segments = segments.clone();
  }

  public Segment[] getSegments() { return segments.clone(); }

  /** The line's text. */
  public String toString() { return new String(chars); }

  private final char[] chars;
  private final Segment[] segments;
}
