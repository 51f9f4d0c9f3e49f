package com.tridium.andoverInfinity.comm;

/**
 * class CursorPosition.
 */
public class CursorPosition
{

  public int getCol() { return this.col; }
  public void setCol( int v ) { this.col = v; }

  /**
   Get the line property.
   @see #setLine
  */
  public int getLine() { return this.line; }

  /**
   * Set the line property.
   * @see #getLine
   */
   public void setLine( int v ) { this.line = v; }

   public final boolean equals(Object o)
   {
    if( o instanceof CursorPosition)
    {
      CursorPosition pos = (CursorPosition)o;
      if( (pos.line == this.line) && (pos.col == this.col) )
        return true;
    }
    return false;
   }

   public final int hashCode()
   {
    // This agrees with equals but is not unique once col reaches 80. For example, [0:80] and [1:0]
    // both hash to 80.
    return line * 80 + col;
   }

  public String toString()
  {
    return "["+line+":"+col+"]";
  }

  /**
   * Returns an independent instance, since line and col can be changed through the setters.
   */
  public CursorPosition newCopy()
  {
    return new CursorPosition(getLine(),getCol() );
  }

  //region Constructor

   public CursorPosition(int line, int col)
   {
    this.line = line;
    this.col = col;
   }

  //endregion

  //region Properties
   int line;
   int col;
  //endregion
}
