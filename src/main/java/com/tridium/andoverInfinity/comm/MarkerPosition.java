package com.tridium.andoverInfinity.comm;

public final class MarkerPosition
  implements Comparable
{
  public MarkerPosition(int lineNum, int colNum)
  {
    this.line = lineNum;
    this.column = colNum;
  }

  /**
   * Compare this MarkerPosition to another object.
   * @return -1 to indicate current instance is before the input value<br>
   * 1 to indicate current instance is after the input value<br>
   * 0 to indicate they are at the same position.
   */
  public final int compareTo(Object x)
  {
    // Orders by line, then by column. A non-MarkerPosition argument throws ClassCastException;
    // equals checks the type before calling this.
    MarkerPosition m = (MarkerPosition)x;

    if( line < m.line) return -1;
    if( line > m.line) return 1;

    if( column < m.column ) return -1;
    if( column > m.column) return 1;
    return 0;
  }

  /**
   * Equal when compareTo reports the same position.
   */

  public final boolean equals(Object x)
  {
    return (x instanceof MarkerPosition) && compareTo(x)==0;
  }

  public final int hashCode()
  {
    // Consistent with compareTo equality, using the same line*80+col scheme as CursorPosition.
    return line * 80 + column;
  }
   /**
   * Return "[line,col]".
   */
  public final String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append( '[').append(line).append(',').append(column).append(']');
    return s.toString();
  }

    public final int line;
    public final int column;
}
