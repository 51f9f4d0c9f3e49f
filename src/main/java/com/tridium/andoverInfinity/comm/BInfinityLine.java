/*
 * Holds one line of terminal text as a Niagara vector component: the cursor line and column before
 * and after it, the plain text and a second format string. These are stored as six properties,
 * four ints and two strings, each read and written through a getter and setter pair. Both
 * constructors set all six, and toString(Context) prints them as three newline-terminated lines.
 */
package com.tridium.andoverInfinity.comm;

import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinityLine
 */
public class BInfinityLine
    extends BVector
{
  //region Properties

  /**
   * Record the previous line before communication
   */
  public static final Property previousLineNumber = newProperty(0, 0, null);
  public int getPreviousLineNumber() { return getInt(previousLineNumber); }
  public void setPreviousLineNumber(int v) { setInt(previousLineNumber, v, null); }

  /**
   * Record the previous column before communication
   */
  public static final Property previousColumnNumber = newProperty(0, 0, null);
  public int getPreviousColumnNumber() { return getInt(previousColumnNumber); }
  public void setPreviousColumnNumber(int v) { setInt(previousColumnNumber, v, null); }

  /**
   * Record the new line number.
   */
  public static final Property newLineNumber = newProperty(0, 0, null);
  public int getNewLineNumber() { return getInt(newLineNumber); }
  public void setNewLineNumber(int v) { setInt(newLineNumber, v, null); }

  /**
   * Record the new column number.
   */
  public static final Property newColumnNumber = newProperty(0, 0, null);
  public int getNewColumnNumber() { return getInt(newColumnNumber); }
  public void setNewColumnNumber(int v) { setInt(newColumnNumber, v, null); }

  /**
   * The simple line of text drawn upon the display.
   */
  public static final Property lineText = newProperty(0, "", null);
  public String getLineText() { return getString(lineText); }
  public void setLineText(String v) { setString(lineText, v, null); }
  
  /**
   * The formatted line of text.
   */
  public static final Property lineFormat = newProperty(0, "", null);
  public String getLineFormat() { return getString(lineFormat); }
  public void setLineFormat(String v) { setString(lineFormat, v, null); }


  //endregion Properties

  //region Type

  public Type getType() { return TYPE; }
  /**
   * Registers the class with the Niagara type system; getType returns this shared instance for
   * every line.
   */
  public static final Type TYPE = Sys.loadType(BInfinityLine.class);

  //endregion Type

  //region Constructor

  /**
   * Default constructor.
   */
  public BInfinityLine()
  {
      setPreviousLineNumber(0);
      setPreviousColumnNumber(0);
      setNewLineNumber(0);
      setNewColumnNumber(0);
      setLineText("");
      setLineFormat("");
  }

  /**
   * Constructor.
   */
  public BInfinityLine(int oldLine, int oldCol, int newLine, int newColumn, String text, String format)
  {
      // Stores each argument as given; no range, order or null checks are made on the positions or
      // strings.
      setPreviousLineNumber(oldLine);
      setPreviousColumnNumber(oldCol);
      setNewLineNumber(newLine);
      setNewColumnNumber(newColumn);
      setLineText(text);
      setLineFormat(format);
  }

  //endregion Constructor
  
  //region Method Overrides
    public String toString(Context cx)
    {
       StringBuffer buff = new StringBuffer();
       // Positions go on the first line, text on the second and format on the third; for example
       // 1,0 to 2,5 with text "ABC" and an empty format gives "oldLine:1 oldCol:0 newLine:2
       // newCol:5\nABC\n\n".
       buff.append("oldLine:").append(getPreviousLineNumber())
           .append(" oldCol:").append(getPreviousColumnNumber())
           .append(" newLine:").append(getNewLineNumber())
           .append(" newCol:").append(getNewColumnNumber()).append("\n")
           .append( getLineText() ).append("\n")
           .append( getLineFormat() ).append("\n")
           ;
       return buff.toString();
    }
  
  //endregion Method Overrides

}
