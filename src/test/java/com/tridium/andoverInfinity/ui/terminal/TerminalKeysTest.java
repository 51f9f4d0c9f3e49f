/*
 * These tests check two things: which strings reach the network's doKeystrokesCommand for the keys
 * pressed in the terminal view, and how InfinityVt100TextParser splits format letters into styled
 * segments. An anonymous network subclass records each string instead of sending it.
 */
package com.tridium.andoverInfinity.ui.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tridium.andoverInfinity.BInfinityNetwork;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BString;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.text.Line;
import javax.baja.ui.text.Segment;

import org.junit.jupiter.api.Test;

/** Issue 8: how the terminal view's keys become keystrokes, and how screen formats become segments. */
class TerminalKeysTest
{
  @Test
  void keysTypedInTheViewBecomeTheTerminalsKeystrokes()
  {
    List<String> sent = new ArrayList<>();
    BInfinityNetwork net = new BInfinityNetwork()
    {
      public void doKeystrokesCommand(BString v) { sent.add(v.getString()); }
    };
    BInfinityVirtualTerminal view = new BInfinityVirtualTerminal();
    view.open(net);
    BTextEditor ed = (BTextEditor)view.getTransferWidget();
    char none = BKeyEvent.CHAR_UNDEFINED;
    ed.keyStroke(0, 'P', 'P');
    ed.keyStroke(0, 10, '\n');
    ed.keyStroke(BInputEvent.CTRL_MASK, 'Z', (char)26);
    ed.keyStroke(BInputEvent.SHIFT_MASK, 9, '\t');
    ed.keyStroke(BInputEvent.SHIFT_MASK, 9, none);
    // Alt+X adds nothing to the recorded list, while Shift+Tab gives ESC TAB whether or not it
    // carries a character.
    ed.keyStroke(BInputEvent.ALT_MASK, 'X', 'x');
    // Codes 112 to 115 (F1 to F4) give ESC O P to S, and 37 to 40 give the arrow sequences. 33 and
    // 34 give \025 and \004 until setPageUpPageDown(true), and after that ESC[5~ and ESC[6~.
    for (int code : new int[] { 112, 113, 114, 115, 37, 38, 39, 40, 33, 34 }) ed.keyStroke(0, code, none);
    net.setPageUpPageDown(true);
    ed.keyStroke(0, 33, none);
    ed.keyStroke(0, 34, none);
    view.close();
    assertEquals(List.of("P", "\r", "\032", "\033\t", "\033\t", "\033OP", "\033OQ", "\033OR", "\033OS",
      "\033[D", "\033[A", "\033[C", "\033[B", "\025", "\004", "\033[5~", "\033[6~"), sent);
  }

  @Test
  void formatRunsBecomeSegmentsOfTheirStyle()
  {
    // The format of the first line has 3 N, 5 B and 2 R. After those, the characters '|', '-',
    // 'l', 'k', 'm' and 'j' are themselves format letters, followed by two X.
    Line[] lines = new InfinityVt100TextParser().parse(new String[] { "R> Title<>|--lkmj x", "ab" }, new String[] { "NNNBBBBBRR|--lkmjXX", "N" });
    assertEquals("R> Title<>|--lkmj x", lines[0].toString());
    // Each entry reads type/background@offset+length. For example, 6/0@3+5 is the five bold cells
    // and 4/64@8+2 is the two reverse cells. Each graphics letter gets its own type-8 segment,
    // except the adjoining "--" at offset 11.
    assertEquals("0/0@0+3 6/0@3+5 4/64@8+2 8/0@10+1 8/0@11+2 8/0@13+1 8/0@14+1 8/0@15+1 8/0@16+1 7/0@17+2", segs(lines[0]));
    assertEquals("0/0@0+1", segs(lines[1]));
  }

  static String segs(Line l)
  {
    StringBuilder b = new StringBuilder();
    for (Segment s : l.getSegments())
      b.append(b.length() > 0 ? " " : "").append(s.getType()).append('/').append(s.getBackground()).append('@').append(s.getOffset()).append('+').append(s.getLength());
    return b.toString();
  }
}
