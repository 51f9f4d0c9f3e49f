/*
 * These tests drive a live controller connection held by one shared fixture. They cover the
 * virtual terminal's console, when keystrokesCommand actually sends, the screen-buffer and mode
 * printouts, and saving and loading a screen through the buffer-loader menu agent. Every test
 * first asserts the connection and calls fx.idle(). State left by one test, such as the
 * controller's screen, is what the next test starts from. The keys helper turns terminal mode on
 * only for the length of a send, then waits until the controller log shows a marker once more than
 * before.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.andoverInfinity.comm.CursorPosition;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.ui.BInfinityBufferLoaderMenuAgent;
import com.tridium.andoverInfinity.ui.terminal.BInfinityVirtualTerminal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BString;
import javax.baja.ui.BMenu;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.text.Position;
import javax.baja.ui.text.TextModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 8: the view's live terminal, keystrokesCommand, and the screen-buffer actions and menu commands. */
class TerminalJobsTest
{
  /**
   * Shared by every test in the class, so a test that leaves the controller on another screen must
   * bring it back, as the last test does with ^Z.
   */
  static InfinityFixture fx;

  @BeforeAll
  static void start() throws Exception { fx = new InfinityFixture(InfinityFixture.DATA); }

  @AfterAll
  static void stop() throws Exception { fx.close(); }

  @BeforeEach
  void connected() throws Exception
  {
    assertTrue(fx.connected());
    fx.idle();
  }

  static void type(BTextEditor ed, String keys)
  {
    // A newline goes as key code 10, which the view sends as "\r". Any other character uses its
    // upper-case form as the key code, so 'p' arrives as code 80 with char 'p'.
    for (char c : keys.toCharArray())
      if (c == '\n') ed.keyStroke(0, 10, '\n'); else ed.keyStroke(0, Character.toUpperCase(c), c);
  }

  static boolean logHas(String s) { return fx.controllerLog().contains(s); }

  /**
   * The limit of -1 keeps trailing empty parts, so the result is occurrences plus one; "a X b X"
   * split on "X" gives 3. Callers only compare a count before a send with a count after it, so the
   * extra one cancels out.
   */
  static int count(String s) { return fx.controllerLog().split(java.util.regex.Pattern.quote(s), -1).length; }

  /** Sends keys with terminal mode on and waits until the controller logged {@code seen} once more. */
  static void keys(String keys, String seen) throws Exception
  {
    // The count is taken before sending, so an occurrence already in the log cannot end the wait
    // early.
    int n = count(seen);
    // keystrokesCommand sends nothing unless terminal, backup or reload mode is on, as
    // keystrokesCommandSendsOnlyInTerminalBackupOrReloadMode shows, so terminal mode wraps just
    // this one send.
    fx.net.setTerminalModeActive(BBoolean.TRUE);
    fx.net.keystrokesCommand(BString.make(keys));
    fx.idle();
    fx.net.setTerminalModeActive(BBoolean.FALSE);
    // Waits up to ten seconds; on failure the whole controller log becomes the assertion message.
    assertTrue(InfinityFixture.waitFor(() -> count(seen) > n, 10000), fx.controllerLog());
    Thread.sleep(500);
  }

  @Test
  void consoleSendsTypedKeysToTheControllerShowsItsScreenAndStopsSending() throws Exception
  {
    BInfinityVirtualTerminal v = new BInfinityVirtualTerminal();
    v.open(fx.net);
    BTextEditor ed = (BTextEditor)v.getTransferWidget();
    TextModel model = ed.getModel();
    v.getCommand("Start Console").invoke();
    fx.net.syncTime(); // refused while terminal mode is on
    type(ed, "P Freemem\n");
    // (?s) lets .* span newlines. Each screen row appears between '|' characters and is padded
    // with spaces, so the pattern needs the echoed command, the controller's answer and a fresh R>
    // prompt on three successive rows.
    String shown = "(?s).*\\|R>P Freemem +\\|\n\\|Freemem = 524288 +\\|\n\\|R> +\\|\n.*";
    assertTrue(InfinityFixture.waitFor(() -> model.getText().matches(shown), 10000), model.getText());
    Thread.sleep(300);
    CursorPosition cur = fx.net.getCursorPosition();
    // The editor's caret must sit where the network reports the terminal cursor, with line and
    // column taken over unchanged.
    assertEquals(new Position(cur.getLine(), cur.getCol()), ed.getCaretPosition());
    assertTrue(logHas("CX1> P Freemem"));

    v.getCommand("Stop Console").invoke();
    type(ed, "P ZoneTemp\n");
    fx.idle();
    Thread.sleep(1000);
    // After Stop Console the typed keys must not reach the controller, so its log never gets the
    // command.
    assertFalse(logHas("P ZoneTemp"));
    // This checks that the syncTime issued while the console was on was refused: the controller
    // log would hold "clock set to" had the time been set.
    assertFalse(logHas("clock set to"));

    v.getCommand("Start Console").invoke();
    v.close(); // deactivated stops the console
    assertFalse(fx.net.isTerminalModeActive());
  }

  @Test
  void keystrokesCommandSendsOnlyInTerminalBackupOrReloadMode() throws Exception
  {
    // With no terminal, backup or reload mode active, this send is dropped, as the last assertion
    // confirms.
    fx.net.keystrokesCommand(BString.make("P Fan1\r"));
    fx.idle();
    // Reload mode on its own is enough for keystrokesCommand to send.
    fx.net.setReloadModeActive(true);
    fx.net.keystrokesCommand(BString.make("P OAT\r"));
    fx.idle();
    fx.net.setReloadModeActive(false);
    fx.net.setBackupModeActive(true);
    fx.net.keystrokesCommand(BString.make("P FanMode\r"));
    fx.idle();
    fx.net.setBackupModeActive(false);
    // Sent last and waited for, so the earlier sends have had their time to reach the log before
    // the checks below.
    keys("P Message\r", "CX1> P Message");
    assertTrue(logHas("CX1> P OAT") && logHas("CX1> P FanMode"), fx.controllerLog());
    assertFalse(logHas("P Fan1"), fx.controllerLog());
  }

  @Test
  void dumpScreenBufferAndGetModePrintTheScreenItsModeAndTheInsertMode() throws Exception
  {
    PrintStream was = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Both calls print to standard output, so the output is captured here. The finally block puts
    // the old stream back even if a call throws, so later tests keep their normal output.
    System.setOut(new PrintStream(out, true));
    try
    {
      fx.net.dumpScreenBuffer();
      fx.net.getMode();
    }
    finally { System.setOut(was); }
    String s = out.toString();
    assertTrue(s.contains("Command Window - CX1"), s);
    assertTrue(s.contains(fx.net.getScreen().screenBufferToString()), s);
    // getMode prints the mode's name, then the insert state on the next line, the two joined by
    // the platform line separator.
    assertTrue(s.contains("Mode:CURSOR_IS_IN_COMMAND_LINE_AREA" + System.lineSeparator() + "Insert is off"), s);
  }

  @Test
  void aScreenSavedAndLoadedThroughTheMenuAgentGivesTheSameBufferModeAndCursor() throws Exception
  {
    BInfinityVirtualTerminal v = new BInfinityVirtualTerminal();
    v.open(fx.net);
    BMenu menu = BInfinityBufferLoaderMenuAgent.INSTANCE.doMakeMenu(v, fx.net, null);
    Path file = fx.dir.resolve("screen.txt");
    String saved = fx.net.getScreen().screenBufferToString();
    int mode = fx.net.getScreen().getMode();
    // The save and load commands read a file path from standard input, so a path line is placed on
    // System.in before every invoke.
    System.setIn(new ByteArrayInputStream((file + "\n").getBytes()));
    menu.getCommand("ScreenBufferToFileCmd").invoke();
    // The file holds exactly the screen buffer's text, with nothing added.
    assertEquals(saved, Files.readString(file));

    // F4 opens the menu, and V then P opens the point summary, so the mode differs from the saved
    // one and the later load has something to restore.
    keys(Vt100Const.F4 + "VP", "[screen SUMMARY]");
    assertNotEquals(mode, fx.net.getScreen().getMode());
    AtomicInteger updates = new AtomicInteger();
    // Counts only terminalUpdated events, so the assertions below show how many screen updates
    // each load fires.
    fx.net.addListener(e -> { if ("terminalUpdated".equals(e.getSlotName())) updates.incrementAndGet(); });
    System.setIn(new ByteArrayInputStream((file + "\n").getBytes()));
    menu.getCommand("ScreenBufferFromFileCmd").invoke();
    assertEquals(saved, fx.net.getScreen().screenBufferToString());
    assertEquals(mode, fx.net.getScreen().getMode());
    // One successful load fires exactly 24 updates.
    assertEquals(24, updates.get());
    CursorPosition cur = fx.net.getCursorPosition();
    assertEquals(new Position(cur.getLine(), cur.getCol()), v.getCaretPosition());

    System.setIn(new ByteArrayInputStream((fx.dir.resolve("missing.txt") + "\n").getBytes()));
    // A path that does not exist makes the command throw, and the buffer and update count stay as
    // they were.
    assertThrows(Exception.class, () -> menu.getCommand("ScreenBufferFromFileCmd").invoke());
    assertEquals(saved, fx.net.getScreen().screenBufferToString());
    assertEquals(24, updates.get());

    // short lines and a file that ends early: the rest of the screen is blank
    Files.writeString(file, "R>P OAT\nshort\n");
    System.setIn(new ByteArrayInputStream((file + "\n").getBytes()));
    menu.getCommand("ScreenBufferFromFileCmd").invoke();
    // Row 1 of the file is "short", padded with spaces to the 80-column width.
    assertEquals(String.format("%-80s", "short"), fx.net.getScreen().getFullLine(1));
    // Past the end of the file, row 23 is all spaces, and format row 0 is all 'N' even though text
    // was loaded into it.
    assertEquals(" ".repeat(80) + "N".repeat(80), fx.net.getScreen().getFullLine(23) + fx.net.getScreen().getFormatLine(0));
    // The second successful load adds another 24 updates: 24 + 24 = 48.
    assertEquals(48, updates.get());
    v.close();
    // "\032" is octal 32, which is 26, the ^Z key.
    keys("\032", "[screen COMMAND]"); // the controller back at its command window too
  }
}
