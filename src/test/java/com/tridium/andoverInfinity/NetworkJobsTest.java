/*
 * Tests the network's own jobs: logon, reading the network device's info, moving from another
 * screen back to the command window, and clock setting, once on request and periodically. One
 * fixture, whose data is prefixed with a clock line, is shared by the tests. The wrong-password
 * test starts a second fixture of its own, so the shared network stays logged on.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.tridium.andoverInfinity.comm.Vt100Const.*;

import com.tridium.andoverInfinity.identify.BInfinityDeviceId;

import java.time.LocalDate;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The network's own jobs against the controller stand-in: log on, controller info, clock sync. */
class NetworkJobsTest
{
  static InfinityFixture fx;

  @BeforeAll
  static void start() throws Exception
  {
    fx = new InfinityFixture("clock 2001-01-01 00:00:00\n" + InfinityFixture.DATA);
  }

  @AfterAll
  static void stop() throws Exception
  {
    fx.close();
  }

  @Test
  void startLogsOnAndNamesTheNetworkDeviceAfterTheCommandWindow() throws Exception
  {
    assertTrue(fx.connected());
    assertEquals("CX1", fx.controllerName());
    assertFalse(fx.net.getNetworkDevice().isDown());
    // The controller logs the user name it was given at logon.
    assertTrue(fx.controllerLog().contains("log in: acc"));
  }

  @Test
  void refreshRecoversTheCommandWindowFromAnotherScreen() throws Exception
  {
    assertTrue(fx.connected());
    fx.idle();
    // Terminal mode lets the raw keystrokes reach the controller; the test waits until they have
    // left the screen in the points summary.
    fx.net.setTerminalModeActive(BBoolean.TRUE);
    fx.net.keystrokesCommand(BString.make("\u001a\u001bOSVP"));
    assertTrue(InfinityFixture.waitFor(() -> fx.net.getScreen().getMode() == CURSOR_IS_IN_VIEW_POINTS_SUMMARY, 10000));
    fx.net.setTerminalModeActive(BBoolean.FALSE);
    // With terminal mode off, refresh must bring the screen back to the command line area.
    fx.net.refresh();
    fx.idle();
    assertEquals(CURSOR_IS_IN_COMMAND_LINE_AREA, fx.net.getScreen().getMode());
  }

  @Test
  void retrieveNetworkDeviceInfoFillsIdSerialNumberAndModel() throws Exception
  {
    assertTrue(fx.connected());
    fx.net.retrieveNetworkDeviceInfo();
    fx.idle();
    BInfinityDeviceId id = (BInfinityDeviceId)fx.net.getNetworkDevice().getDeviceId();
    assertEquals("CX0012345", id.getSerialNumber());
    assertEquals("CX9702", id.getModel());
    assertEquals("1", id.getId());
  }

  @Test
  void syncTimeSetsTheControllerClockToTheStationsDate() throws Exception
  {
    assertTrue(fx.connected());
    fx.net.syncTime();
    fx.idle();
    // The controller logs the date it was set to in the form built by today().
    assertTrue(fx.controllerLog().contains("clock set to " + today()), fx.controllerLog());
  }

  @Test
  void periodicSyncFollowsTheFrequencyAndStopsWhenTurnedOff() throws Exception
  {
    assertTrue(fx.connected());
    fx.idle();
    int before = count(fx.controllerLog(), "clock set to");
    // A 1.5 s period should give at least two more clock sets within the 30 s wait.
    fx.net.setSyncTimeFrequency(BRelTime.make(1500));
    fx.net.setAutomaticallySetTime(true);
    assertTrue(InfinityFixture.waitFor(() -> count(fx.controllerLog(), "clock set to") >= before + 2, 30000));
    fx.net.setAutomaticallySetTime(false);
    fx.idle();
    int after = count(fx.controllerLog(), "clock set to");
    // After turning the sync off and letting queued work finish, 3 s (two periods) must pass with
    // no new clock set.
    Thread.sleep(3000);
    assertEquals(after, count(fx.controllerLog(), "clock set to"));
  }

  @Test
  void aWrongPasswordIsRefusedAndTheNetworkGoesDown() throws Exception
  {
    // A wrong password leaves connected false and the network down, with a fail cause that
    // contains "refused".
    try (InfinityFixture bad = new InfinityFixture(InfinityFixture.DATA, "acc", "wrong"))
    {
      assertFalse(bad.connected());
      assertTrue(bad.net.isDown());
      assertTrue(bad.net.getHealth().getLastFailCause().contains("refused"), bad.net.getHealth().getLastFailCause());
    }
  }

  static String today()
  {
    LocalDate d = LocalDate.now();
    // Builds the date as an upper-case three-letter month, the day without padding, a comma and
    // the year, for example "JAN 5,2025".
    return d.getMonth().name().substring(0, 3) + " " + d.getDayOfMonth() + "," + d.getYear();
  }

  static int count(String s, String what)
  {
    int n = 0;
    // Each search restarts one character past the last match, so overlapping matches count: "aa"
    // in "aaa" gives 2.
    for (int i = s.indexOf(what); i >= 0; i = s.indexOf(what, i + 1)) n++;
    return n;
  }
}
