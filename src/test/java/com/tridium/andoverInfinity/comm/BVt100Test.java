package com.tridium.andoverInfinity.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.tridium.andoverInfinity.comm.Vt100Const.*;

import com.tridium.andoverInfinity.BInfinityNetwork;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** BVt100: escape handling and the screens it recognizes, fed byte streams drawn as the controller draws them. */
class BVt100Test
{
  /**
   * Replaced before each test, and given a fresh BInfinityNetwork, so no screen state carries over
   * from one test to the next.
   */
  BVt100 vt;

  @BeforeEach
  void setUp()
  {
    vt = new BVt100();
    vt.setNetwork(new BInfinityNetwork());
  }

  void feed(String s)
  {
    for (char c : s.toCharArray()) vt.processByte(c);
  }

  /** Draws a 24x80 screen of text and attributes (N, B, R, G = line graphics), then places the cursor. */
  static String draw(char[][] tx, char[][] at, int row, int col)
  {
    // The stream opens with an attribute reset, so the tracked mode 'N' matches the emulator.
    // Every row is then placed with ESC[row;1H using 1-based numbers.
    StringBuilder sb = new StringBuilder("\033[m");
    char mode = 'N';
    for (int r = 0; r < 24; r++)
    {
      sb.append("\033[").append(r + 1).append(";1H");
      boolean g = false;
      for (int c = 0; c < 80; c++)
      {
        char a = at[r][c];
        // A 'G' cell opens a shift-out (\016) run only at the start of a run. Graphics cells never
        // change the attribute mode.
        if (a == 'G') { if (!g) sb.append('\016'); g = true; }
        else
        {
          if (g) sb.append('\017');
          g = false;
          // An attribute escape is written only when the attribute changes: B gives ESC[1m, R
          // gives ESC[7m and N gives ESC[m.
          if (a != mode) { sb.append(a == 'B' ? "\033[1m" : a == 'R' ? "\033[7m" : "\033[m"); mode = a; }
        }
        sb.append(tx[r][c]);
      }
      // A graphics run still open at the end of a row is closed with shift-in (\017), so the next
      // row starts in the normal character set.
      if (g) sb.append('\017');
    }
    // Converts the 0-based cursor to 1-based, so row 2, column 3 becomes ESC[3;4H.
    return sb.append("\033[m\033[").append(row + 1).append(';').append(col + 1).append('H').toString();
  }

  static char[][] blank(char fill)
  {
    char[][] a = new char[24][80];
    for (char[] r : a) Arrays.fill(r, fill);
    return a;
  }

  /** A box in line graphics (l k m j corners, q x sides), its title bold in the top line. */
  static void box(char[][] tx, char[][] at, int r1, int c1, int r2, int c2, String title)
  {
    for (int r = r1; r <= r2; r++)
      for (int c = c1; c <= c2; c++)
      {
        // Corners are l, k, m and j, the top and bottom edges q, and the sides x. Only the blank
        // interior keeps attribute N.
        char g = r == r1 ? (c == c1 ? 'l' : c == c2 ? 'k' : 'q') : r == r2 ? (c == c1 ? 'm' : c == c2 ? 'j' : 'q') : (c == c1 || c == c2) ? 'x' : ' ';
        tx[r][c] = g;
        at[r][c] = g == ' ' ? 'N' : 'G';
      }
    if (title == null) return;
    // Centres the title: for columns 0 to 79 and a 20-character title, c = 0 + (80 - 20) / 2 = 30.
    int c = c1 + (c2 - c1 + 1 - title.length()) / 2;
    put(tx, at, r1, c - 1, " " + title + " ", 'B');
    // The spaces on either side of the title are set back to N, so only the title text is bold.
    at[r1][c - 1] = at[r1][c + title.length()] = 'N';
  }

  /** The command window with its title and an R> prompt on the first line. */
  static void commandWindow(char[][] tx, char[][] at, String title)
  {
    put(tx, at, 0, 0, String.format("%-80s", "View  Edit  Connect  Logout"), 'R');
    box(tx, at, 1, 0, 21, 79, title);
    // The prompt sits at row 2, column 1. commandWindow(String) places the cursor at column 3,
    // just past "R>" and one more cell.
    put(tx, at, 2, 1, "R>", 'N');
  }

  /** The command window, the cursor after its prompt. */
  static String commandWindow(String title)
  {
    char[][] tx = blank(' '), at = blank('N');
    commandWindow(tx, at, title);
    return draw(tx, at, 2, 3);
  }

  static void put(char[][] tx, char[][] at, int r, int c, String s, char a)
  {
    for (int i = 0; i < s.length(); i++) { tx[r][c + i] = s.charAt(i); at[r][c + i] = a; }
  }

  @Test
  void commandWindowIsModeFourWithTheControllerNameFromLineOne() throws Exception
  {
    feed(commandWindow("Command Window - CX1"));
    assertEquals(CURSOR_IS_IN_COMMAND_LINE_AREA, vt.getMode());
    // With one name in the title, both parses give CX1 and the controller counts as root. With two
    // names, the second is the Infinet controller and root is false.
    assertEquals("CX1", vt.parseNetworkControllerNameFromLine1());
    assertEquals("CX1", vt.parseInfinetControllerNameFromLine1());
    assertTrue(vt.isRootController());
    assertTrue(vt.isCursorOnPrompt());

    feed(commandWindow("Command Window - CX1 IC1"));
    assertEquals("CX1", vt.parseNetworkControllerNameFromLine1());
    assertEquals("IC1", vt.parseInfinetControllerNameFromLine1());
    assertFalse(vt.isRootController());
  }

  @Test
  void escapeSequencesMoveTheCursorAndSetTheTextAttributes()
  {
    // ESC[5;10H is line index 4, column index 9. Then come 4 bold, 3 reverse and 4 normal
    // characters, and q and x in graphics, which read back as '-' and '|'.
    feed("\033[5;10H\033[1mBold\033[7mRev\033[mNorm\016qx\017");
    assertEquals("BoldRevNorm-|", vt.getFullLine(4).substring(9, 22));
    assertEquals("BBBBRRRNNNN-|", vt.getFormatLine(4).substring(9, 22));
    assertEquals(4, vt.getCursorLine());
    // The cursor column is 9 + 13 characters = 22.
    assertEquals(22, vt.getCursorCol());
    assertFalse(vt.isBell());
    feed("\007");
    assertTrue(vt.isBell());
  }

  @Test
  void aModeOrCharacterSetSequenceEndsAndTheTextAfterItReachesTheScreen()
  {
    // ESC)0 designates the G1 character set. The text that follows must still be drawn, not taken
    // as part of the sequence.
    feed("\033[1;1H\033)0Hello");
    assertEquals("Hello", vt.getFullLine(0).trim());
    // one the table does not list, such as erase to end of line, ends at its final character too
    feed("\033[2;1H\033[KWorld");
    assertEquals("World", vt.getFullLine(1).trim());
  }

  @Test
  void aScreenWithoutMenuBarOrPromptIsNoCommandWindow()
  {
    feed("\033[2;1HBuilding list - please wait");
    assertFalse(vt.getMode() == CURSOR_IS_IN_COMMAND_LINE_AREA);
    assertNull(vt.parseNetworkControllerNameFromLine1());
  }

  @Test
  void aButtonIsReadInItsOwnBoxWhenAnotherStandsLeftOfItInTheRow()
  {
    char[][] tx = blank(' '), at = blank('N');
    commandWindow(tx, at, "Command Window - CX1");
    // Both buttons sit on row 13, OK at column 28 and CANCEL at column 47. Only the cursor
    // position tells the two modes apart.
    box(tx, at, 8, 15, 16, 64, "ERROR : Invalid Time Value");
    box(tx, at, 12, 24, 14, 33, null);
    put(tx, at, 13, 28, "OK", 'N');
    box(tx, at, 12, 44, 14, 55, null);
    put(tx, at, 13, 47, "CANCEL", 'N');
    feed(draw(tx, at, 13, 28));
    assertEquals(CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK, vt.getMode());
    feed(draw(tx, at, 13, 47));
    assertEquals(CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL, vt.getMode());
  }
}
