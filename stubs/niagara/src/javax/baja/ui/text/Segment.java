// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/**
 * A run of characters of a line drawn in one style: the style's type (which colour of the
 * editor's colour coding), a background code (0 for none), the first column and the length.
 */
public final class Segment
{
  public Segment(int type, int offset, int length) { this(type, 0, offset, length); }

  public Segment(int type, int background, int offset, int length)
  {
    this.type = type;
    this.background = background;
    this.offset = offset;
    this.length = length;
  }

  public int getType() { return type; }
  public int getBackground() { return background; }
  public int getOffset() { return offset; }
  public int getLength() { return length; }

  public String toString() { return "Segment[type=" + type + " bg=" + background + " " + offset + "+" + length + "]"; }

  private final int type;
  private final int background;
  private final int offset;
  private final int length;
}
