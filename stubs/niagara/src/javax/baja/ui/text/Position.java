// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/** A place in a text: line and column, both from 0. */
public final class Position
{
  public Position(int line, int column)
  {
    this.line = line;
    this.column = column;
  }

  public boolean equals(Object o)
  {
    return o instanceof Position && ((Position)o).line == line && ((Position)o).column == column;
  }

  public int hashCode() { return line * 1000 + column; }
  public String toString() { return "[" + line + ":" + column + "]"; }

  private final int line;
  private final int column;
}
