/*
 * Tests the terminal view's Backup, Restore and Abort commands against the controller process that
 * one shared fixture runs, and separately tests the restore scrubber with no controller at all.
 * Each test opens a view the way Workbench does: the file chooser's answer is placed on standard
 * input first. It then invokes a command and waits until the view's command states return to
 * normal before it checks the dump file, the scrubbed copy or the controller's log. The fixture's
 * data is prefixed with a savedelay line. Tests share the fixture's network, so the receiver
 * setting changed by the abort test stays in place for any test that runs after it.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.andoverInfinity.comm.BInfinityCommunicator;
import com.tridium.andoverInfinity.comm.BInfinitySerialReceiver;
import com.tridium.andoverInfinity.ui.terminal.BInfinityVirtualTerminal;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BRelTime;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 7: the terminal view's Backup, Restore and Abort commands, and the restore scrubber. */
class BackupRestoreJobsTest
{
  /**
   * One controller process and one started network, shared by every test in the class.
   */
  static InfinityFixture fx;

  @BeforeAll
  static void start() throws Exception { fx = new InfinityFixture("savedelay 30\n" + InfinityFixture.DATA); }

  @AfterAll
  static void stop() throws Exception { fx.close(); }

  /** Opens the view on the network as Workbench does, the file chooser's answer waiting on standard input. */
  static BInfinityVirtualTerminal view(BInfinityNetwork net, Path chosen)
  {
    // The chooser takes its path from standard input, so the input must be set before open; the
    // newline ends the line it reads.
    System.setIn(new ByteArrayInputStream((chosen + "\n").getBytes()));
    BInfinityVirtualTerminal v = new BInfinityVirtualTerminal();
    v.open(net);
    return v;
  }

  /**
   * "Normal" means Backup, Restore and Start Console are enabled and Abort is disabled, which the
   * tests take as the sign that a job has finished.
   */
  static boolean normal(BInfinityVirtualTerminal v)
  {
    return v.getCommand("Backup").isEnabled() && v.getCommand("Restore").isEnabled()
      && v.getCommand("Start Console").isEnabled() && !v.getCommand("Abort").isEnabled();
  }

  @Test
  void backupWritesTheControllersDumpToTheChosenFile() throws Exception
  {
    assertTrue(fx.connected());
    Path file = fx.dir.resolve("backup.dmp");
    BInfinityVirtualTerminal v = view(fx.net, file);
    v.getCommand("Backup").invoke();
    // Abort being enabled right after invoke shows that the job has started and not yet finished.
    assertTrue(v.getCommand("Abort").isEnabled());
    assertTrue(InfinityFixture.waitFor(() -> normal(v), 60000));
    v.close();
    String dump = Files.readString(file);
    // Each expected line is checked with a trailing carriage return, so the dump must keep the
    // controller's CR line ends and not convert them to newlines.
    for (String s : new String[] { "Controller : IC1", "Point : IC1 ZoneTemp", "  Value : 68.4", "User : acc", "    If OAT > 75 Then Fan1 = On", "  EndCode", "EndOfReload" })
      assertTrue(dump.contains(s + "\r"), s + " missing in\n" + dump);
  }

  @Test
  void restoreSendsTheScrubbedFileAndTheControllerTakesTheEditedValue() throws Exception
  {
    assertTrue(fx.connected());
    Path file = fx.dir.resolve("restore.dmp");
    // The file contains a leading comment, a SerialNumber attribute, a User section and an Iou
    // attribute, and the scrubbed copy checked below keeps none of them.
    Files.writeString(file, "' edited\nController : CX1\n  Port : Net\n  SerialNumber : CX0012345\nEndController\n"
      + "User : acc\n  Password : acc\nEndUser\nPoint : CX1 OAT\n  Value : 80.5\n  Iou : 1\nEndPoint\nEndOfReload\n");
    List<String> done = new CopyOnWriteArrayList<>();
    // Records network changes whose slot name ends in ModeDone; a thread-safe list is used because
    // the listener may run on a thread other than the test's.
    fx.net.addListener(e -> { if (String.valueOf(e.getSlotName()).endsWith("ModeDone")) done.add(e.getSlotName()); });
    BInfinityVirtualTerminal v = view(fx.net, file);
    v.getCommand("Restore").invoke();
    assertTrue(v.getCommand("Abort").isEnabled());
    assertTrue(InfinityFixture.waitFor(() -> normal(v), 60000));
    v.close();
    // A restore must raise exactly one such change, reloadModeDone.
    assertEquals(List.of("reloadModeDone"), done);
    assertEquals("Controller : CX1\n  Port : Net\nEndController\nPoint : CX1 OAT\n  Value : 80.5\nEndPoint\nEndOfReload\n",
      Files.readString(Path.of(file + ".scrubbed")));
    // The scrubbed file has 7 lines (Controller, Port, EndController, Point, Value, EndPoint,
    // EndOfReload) with one Value among them, which gives the controller's "7 lines taken, 1
    // values set" summary.
    assertTrue(fx.controllerLog().contains("reload<   Value : 80.5"), fx.controllerLog());
    assertTrue(fx.controllerLog().contains("RELOAD -o done, 7 lines taken, 1 values set"), fx.controllerLog());
    // ask the controller itself (its console) for the point
    OutputStream console = fx.controller.getOutputStream();
    // Writes straight to the controller process's input, bypassing the network, to confirm that
    // the controller itself now holds 80.5.
    console.write("P OAT\n".getBytes());
    console.flush();
    assertTrue(InfinityFixture.waitFor(() -> fx.controllerLog().contains("OAT = 80.5"), 10000), fx.controllerLog());
  }

  @Test
  void abortDuringABackupEndsItAndTheViewReturnsToNormal() throws Exception
  {
    assertTrue(fx.connected());
    BInfinitySerialReceiver rx = (BInfinitySerialReceiver)((BInfinityCommunicator)fx.net.getCommunicator()).getReceiver();
    // Shortens the receiver's end-of-message wait in backup mode to 2000 ms, which requires
    // casting to the concrete communicator and receiver types.
    rx.setElapsedTimeWhileInBackupModeForEndOfMessage(BRelTime.make(2000));
    BInfinityVirtualTerminal v = view(fx.net, fx.dir.resolve("aborted.dmp"));
    v.getCommand("Backup").invoke();
    // Waits for backup mode to be active so that Abort hits a running backup rather than one still
    // starting.
    assertTrue(InfinityFixture.waitFor(() -> fx.net.getBackupModeActive(), 30000));
    v.getCommand("Abort").invoke();
    assertTrue(InfinityFixture.waitFor(() -> normal(v), 30000));
    v.close();
    assertTrue(fx.controllerLog().contains("SAVE INFINET aborted"), fx.controllerLog());
    assertFalse(fx.net.getBackupModeActive());
  }

  /** The scrubber runs before anything is sent: a view on a network that was never started, no controller. */
  @Test
  void restoreScrubsCommentsExcludedSectionsAndAttributesKeepsCodeStopsAtEndOfReloadAndFailsOnUnknownSections() throws Exception
  {
    // The network here is never started, so only the scrubbed file is checked; Restore writes it
    // before anything is sent.
    Path dir = Files.createTempDirectory("scrub");
    Path file = dir.resolve("a.dmp");
    Files.writeString(file, "' comment\nController : CX1\n  Port : Net\n  SerialNumber : S1\n' comment in a section\nEndController\n"
      + "User : acc\n  Password : acc\nEndUser\n\nPoint : CX1 OAT\n  Value : 72.5\n  Iou : 1\n  Channel : 2\nEndPoint\n"
      + "Program : CX1 P1\n  Code :\n    EndProgramFlag = 1\n' comment in code\n\n  EndCode\nEndProgram\nEndOfReload\nPoint : CX1 After\nEndPoint\n");
    BInfinityVirtualTerminal v = view(new BInfinityNetwork(), file);
    v.getCommand("Restore").invoke();
    v.close();
    // Expected results: comments are dropped everywhere, including inside Code; blank lines are
    // kept between sections and inside Code; the User section is dropped; Port and Value are kept,
    // while SerialNumber, Iou and Channel are dropped; everything after EndOfReload is dropped.
    assertEquals("Controller : CX1\n  Port : Net\nEndController\n\nPoint : CX1 OAT\n  Value : 72.5\nEndPoint\n"
      + "Program : CX1 P1\n  Code :\n    EndProgramFlag = 1\n\n  EndCode\nEndProgram\nEndOfReload\n", Files.readString(Path.of(file + ".scrubbed")));

    Path bad = dir.resolve("b.dmp");
    Files.writeString(bad, "Point : CX1 OAT\n  Value : 1\nEndPoint\nSchedule : CX1 S1\n  Start : 7:00\nEndSchedule\nEndOfReload\n");
    BInfinityVirtualTerminal w = view(new BInfinityNetwork(), bad);
    // The unknown Schedule section makes Restore throw, with a message naming the missing lexicon
    // key Section.Schedule, and no scrubbed file is left behind.
    Exception e = assertThrows(Exception.class, () -> w.getCommand("Restore").invoke());
    w.close();
    assertEquals("lexicon entry missing:Section.Schedule", e.getMessage());
    assertFalse(Files.exists(Path.of(bad + ".scrubbed")));
  }
}
