/*
 * Turns screen text lines and matching format strings into styled Line objects for a text view.
 * parse pairs each text line with the format string at the same index, and parseFormatLine splits
 * that format string into Segment runs, using countSameChars to measure each run.
 */
package com.tridium.andoverInfinity.ui.terminal;

import com.tridium.andoverInfinity.comm.Vt100Const;

import java.util.ArrayList;

import javax.baja.ui.text.Line;
import javax.baja.ui.text.Segment;
import javax.baja.ui.text.TextParser;

public class InfinityVt100TextParser extends TextParser
{

  /**
   * formats must have at least as many entries as lines, since formats[i] is read for every text
   * line.
   */
  public synchronized Line[] parse(String[] lines, String[] formats)
  {
    ArrayList lineList = new ArrayList();
    for(int i = 0; i < lines.length; i++)
    {
      ArrayList segs = new ArrayList();
      parseFormatLine(formats[i], segs);
      Segment[] s = new Segment[segs.size()];
      segs.toArray(s);
      lineList.add(new Line(lines[i].toCharArray(), s));
    }

    return (Line[])lineList.toArray(new Line[lineList.size()]);
  }

  // Each character of the format line selects the style of the matching
  // text column; runs of the same character become one segment.
  private final void parseFormatLine(String linestyle, ArrayList segs)
  {
    int lastColor = '*';

    for(int i = 0; i < linestyle.length(); i++)
    {
      char c = linestyle.charAt(i);
      if(c == lastColor) continue;

      // N = normal, B = bold, R = reverse, line drawing chars, anything else
      int color;
      if(c == Vt100Const.NORMAL_TEXT) color = 0;
      else if(c == Vt100Const.BOLD_TEXT) color = 6;
      else if(c == Vt100Const.REVERSE_TEXT) color = 4;
      else if(c == Vt100Const.HORIZONTAL_LINE || c == Vt100Const.VERTICAL_LINE || c == Vt100Const.ULC || c == Vt100Const.URC
              || c == Vt100Const.LLC || c == Vt100Const.LRC) color = 8;
      else color = 7;

      int segLen = countSameChars(linestyle, i);
      Segment seg;

      if(color == 4)
      {
        // reverse video also gets a background
        seg = new Segment(color, 64, i, segLen);
      }
      else
      {
        seg = new Segment(color, i, segLen);
      }

      segs.add(seg);
      lastColor = c;
      // Skips the rest of the run: for "NNB", i=0 gives segLen 2, i becomes 1, and the loop
      // increment starts the next segment at column 2.
      i += segLen - 1;
    }
  }

  private final int countSameChars(String linestyle, int start)
  {
    int count = 1;
    // A run starting at the last character is one character long.
    if(start == linestyle.length() - 1) return count;

    char c = linestyle.charAt(start);
    for(int i = start + 1; i < linestyle.length(); i++)
    {
      if(linestyle.charAt(i) == c) count++;
      else return count;
    }
    return count;
  }

}
