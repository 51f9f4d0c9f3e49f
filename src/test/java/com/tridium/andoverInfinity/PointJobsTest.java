/*
 * Tests point discovery on three devices, adding discovered points, polling subscribed points, and
 * the read response's parsing rules. One fixture is shared by all the tests. Its data is DATA
 * extended so that CX1's point summary spans two pages and IC3 has only a system variable. start
 * connects, adds IC1 and IC3, and shortens the page timeouts, so every test depends on it having
 * finished. Points added by one test stay on their device for the tests after it. The parse tests
 * at the end build read responses directly from answer strings, without the serial line.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.andoverInfinity.comm.BInfinitySerialReceiver;
import com.tridium.andoverInfinity.comm.rsp.BInfinityReadPointResponse;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryPreferences;
import com.tridium.andoverInfinity.enums.BInfinitySendDisableEnum;
import com.tridium.andoverInfinity.identify.*;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.control.*;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.registry.TypeInfo;
import javax.baja.status.*;
import javax.baja.sys.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 5: point discovery, adding points, reading (polling) points, the read response's parse rules. */
class PointJobsTest
{
  static InfinityFixture fx;
  /**
   * The network device CX1, plus IC1 and IC3 added from device discovery; IC2 is never added.
   */
  static BInfinetDevice cx1, ic1, ic3;
  /**
   * An enum range in which off is 0, low is 1 and high is 2; FanMode's value 1 therefore reads as
   * low.
   */
  static final BFacets RANGE = BFacets.make(BFacets.RANGE, BEnumRange.make(new String[] { "off", "low", "high" }));

  @BeforeAll
  static void start() throws Exception
  {
    // 12 more points on CX1 make two pages of the point summary; IC3 has no user points
    StringBuilder d = new StringBuilder(InfinityFixture.DATA.replace("user acc", "controller IC3 port=Comm1 model=LC-500 serial=T3 id=2192 status=OnLine\nuser acc"))
      .append("point CX1 LastAlarm type=DateTime value=\"JAN 5,2025 9:07:00\" state=Enabled\n")
      .append("point CX1 Damper type=OutputNumeric value=35 units=% state=Disabled iou=2 channel=2\n")
      .append("sysvar CX1 Powerfail value=Off\nsysvar IC1 Scan value=18\nsysvar IC3 Scan value=7\n");
    // Twelve extra numeric points, P1 to P12, are what push the summary onto a second page.
    for (int i = 1; i <= 12; i++) d.append("point CX1 P" + i + " type=Numeric value=" + i + "\n");
    fx = new InfinityFixture(d.toString());
    ((BInfinitySerialReceiver)fx.net.getDdfCommunicator().getDdfReceiver()).setElapsedTimeForEndOfMessage(BRelTime.make(1000));
    assertTrue(fx.connected());
    cx1 = fx.net.getNetworkDevice();
    for (BIDdfDiscoveryObject o : fx.net.discover().getDiscovered())
    {
      String n = ((BInfinityDeviceId)o).getControllerName();
      if (n.equals("IC1")) ic1 = (BInfinetDevice)fx.net.addDevice(o);
      if (n.equals("IC3")) ic3 = (BInfinetDevice)fx.net.addDevice(o);
    }
    // Each device's point discovery gets a 1000 ms page timeout.
    for (BInfinetDevice dev : new BInfinetDevice[] { cx1, ic1, ic3 })
      ((BInfinityPointDiscoveryPreferences)dev.getPoints().getDiscoveryPreferences()).setPointDiscoveryPageTimeout(BRelTime.make(1000));
  }

  @AfterAll
  static void stop() throws Exception
  {
    fx.close();
  }

  /**
   * Returns leaves keyed by discovery name in discovery order, which the key-order assertions rely
   * on; the job's log becomes the failure message.
   */
  static Map<String, BInfinityPointDiscoveryLeaf> discover(BInfinetDevice d) throws Exception
  {
    BDdfAutoDiscoveryJob job = d.getPoints().discover();
    assertEquals(BDdfAutoDiscoveryJob.SUCCESS, job.getJobState(), String.join("\n", job.log().getItems()));
    Map<String, BInfinityPointDiscoveryLeaf> m = new LinkedHashMap<>();
    for (BIDdfDiscoveryObject o : job.getDiscovered()) m.put(((BInfinityPointDiscoveryLeaf)o).getDiscoveryName(), (BInfinityPointDiscoveryLeaf)o);
    return m;
  }

  /** A leaf's raw fields and valid types. */
  static String leaf(BInfinityPointDiscoveryLeaf l)
  {
    BInfinityDiscoveryPointId id = (BInfinityDiscoveryPointId)l.getPointId();
    // Raw fields in the order value, units, type, iou, channel and state, joined by "|", followed
    // by each valid database type name; empty fields leave adjacent bars, as in "524288||System
    // Var|||Enabled".
    StringBuilder s = new StringBuilder(String.join("|", id.getRawValue(), id.getRawPointUnits(), id.getRawPointType(),
      id.getRawPointIou(), id.getRawPointChannel(), id.getRawPointState()));
    for (TypeInfo t : l.getValidDatabaseTypes()) s.append(' ').append(t.getTypeName());
    return s.toString();
  }

  /** A point as the example builds it: a proxy ext naming the controller's point, polled fast. */
  static <P extends BControlPoint> P point(BInfinetDevice d, String name, P p)
  {
    // The point is bound to the controller's point only through the point name in the read
    // parameters.
    BInfinityProxyExt ext = new BInfinityProxyExt();
    ((BInfinityReadPointParams)ext.getReadParameters()).setPointName(name);
    ext.setPollFrequency(BPollFrequency.fast);
    p.setProxyExt(ext);
    d.getPoints().add(null, p);
    return p;
  }

  static BInfinityProxyExt ext(BControlPoint p) { return (BInfinityProxyExt)p.getProxyExt(); }

  static String rawResponse(BControlPoint p) { return ((BInfinityPointId)ext(p).getPointId()).getRawResponse(); }

  static void pollOnce(BControlPoint p) throws Exception
  {
    // poll queues a read; idle waits for it, so the point's out is set once this returns.
    ext(p).poll();
    fx.idle();
  }

  @Test
  void networkDeviceDiscoveryListsPointsOverTwoPagesAndSystemVariables() throws Exception
  {
    Map<String, BInfinityPointDiscoveryLeaf> m = discover(cx1);
    // CX1 has 18 user points (4 in DATA, LastAlarm, Damper and P1 to P12) plus the system
    // variables Freemem and Powerfail.
    assertEquals(18 + 2, m.size(), m.keySet().toString());
    assertTrue(m.containsKey("P12"), m.keySet().toString());
    String all = " NumericWritable BooleanPoint BooleanWritable EnumPoint EnumWritable StringPoint StringWritable";
    // The valid types start with the kind matching the controller's type: NumericPoint for
    // OutputNumeric, BooleanPoint for OutputDigital.
    assertEquals("35|%|OutputNumeric|2|2|Disabled NumericPoint" + all, leaf(m.get("Damper")));
    assertTrue(leaf(m.get("Fan1")).endsWith("|OutputDigital|2|1|Enabled BooleanPoint BooleanWritable NumericPoint NumericWritable EnumPoint EnumWritable StringPoint StringWritable"), leaf(m.get("Fan1")));
    // A DateTime point allows only StringPoint; a numeric system variable allows Numeric and
    // String points; one whose value is Off allows only BooleanPoint.
    assertEquals("JAN 5,2025 9:07:00||DateTime|||Enabled StringPoint", leaf(m.get("LastAlarm")));
    assertEquals("524288||System Var|||Enabled NumericPoint StringPoint", leaf(m.get("Freemem")));
    assertEquals("Off||System Var|||Enabled BooleanPoint", leaf(m.get("Powerfail")));
  }

  @Test
  void infinetControllerDiscoveryChangesToItAndAnAddedPointReadsAndPingsTheDevice() throws Exception
  {
    Map<String, BInfinityPointDiscoveryLeaf> m = discover(ic1);
    // The controller's log shows that discovery first changes to IC1.
    assertTrue(fx.controllerLog().contains("> CD IC1"), fx.controllerLog());
    // IC1's user points come first, then its system variables.
    assertEquals("[ZoneTemp, Scan]", m.keySet().toString());
    assertTrue(leaf(m.get("ZoneTemp")).startsWith("68.4|DegF|InputNumeric|1|1|Enabled NumericPoint"), leaf(m.get("ZoneTemp")));

    BInfinityPointDiscoveryLeaf zone = m.get("ZoneTemp");
    ((BInfinityWritePointParams)zone.getWriteParameters()).setSendDisableCommand(BInfinitySendDisableEnum.never);
    BControlPoint p = ic1.getPoints().addPoint(zone, BNumericWritable.TYPE.getTypeInfo());
    assertSame(BNumericWritable.TYPE, p.getType());
    assertEquals("ZoneTemp", ((BInfinityReadPointParams)ext(p).getReadParameters()).getPointName());
    assertSame(BInfinitySendDisableEnum.never, ((BInfinityWritePointParams)ext(p).getWriteParameters()).getSendDisableCommand());
    // Without a type, addPoint uses the first valid type, NumericPoint for Scan.
    assertSame(BNumericPoint.TYPE, ic1.getPoints().addPoint(m.get("Scan")).getType());

    // The device is failed first so that the successful poll is what brings it back up.
    ic1.pingFail("test");
    pollOnce(p);
    assertEquals(68.4, ((BStatusNumeric)p.getOut()).getValue(), 1e-9);
    assertTrue(p.getOut().getStatus().isOk());
    assertEquals("IC1 \\ ZoneTemp = 68.4 DegF", rawResponse(p));
    assertFalse(ic1.isDown());
  }

  @Test
  void noUserPointsStillFindsTheSystemVariables() throws Exception
  {
    Map<String, BInfinityPointDiscoveryLeaf> m = discover(ic3);
    assertEquals("[Scan]", m.keySet().toString());
    assertEquals("7||System Var|||Enabled NumericPoint StringPoint", leaf(m.get("Scan")));
  }

  @Test
  void subscribedPointsArePolledAndShowTheControllersChanges() throws Exception
  {
    BNumericPoint oat = point(cx1, "OAT", new BNumericPoint());
    BBooleanPoint fan = point(cx1, "Fan1", new BBooleanPoint());
    BEnumPoint mode = point(cx1, "FanMode", new BEnumPoint());
    mode.setFacets(RANGE);
    BStringPoint msg = point(cx1, "Message", new BStringPoint());
    BControlPoint[] all = { oat, fan, mode, msg };
    for (BControlPoint p : all) p.subscribe();
    try
    {
      // Fan1 is Off, which equals a new point's default of false; a non-empty raw response is what
      // proves that the fan was actually polled.
      assertTrue(InfinityFixture.waitFor(() -> oat.getOut().getValue() == 72.5 && mode.getOut().getValue().getTag().equals("low")
        && msg.getOut().getValue().equals("Hello from CX1") && !rawResponse(fan).isEmpty(), 20000), oat.getOut() + " " + mode.getOut() + " " + msg.getOut());
      assertFalse(fan.getOut().getValue());
      for (BControlPoint p : all) assertTrue(p.getOut().getStatus().isOk(), p.getOut().toString());

      try (Writer console = new OutputStreamWriter(fx.controller.getOutputStream()))
      {
        // Writes straight to the controller's console; FanMode 2 must then read as high.
        console.write("OAT = 80.25\nFan1 = On\nFanMode = 2\nMessage = \"Bye now\"\n");
      }
      assertTrue(InfinityFixture.waitFor(() -> oat.getOut().getValue() == 80.25 && fan.getOut().getValue()
        && mode.getOut().getValue().getTag().equals("high") && msg.getOut().getValue().equals("Bye now"), 20000),
        oat.getOut() + " " + fan.getOut() + " " + mode.getOut() + " " + msg.getOut());
    }
    finally
    {
      // Unsubscribing stops the polling, so these points don't keep polling in the tests that
      // follow.
      for (BControlPoint p : all) p.unsubscribe();
    }
  }

  @Test
  void aResponseNotForThePointFaultsItWithTheRawLine() throws Exception
  {
    BNumericPoint unknown = point(cx1, "Nope", new BNumericPoint());
    pollOnce(unknown);
    assertTrue(unknown.getOut().getStatus().isFault());
    // The controller's error line becomes both the raw response and the fault cause.
    assertEquals("Error: Nope not found in CX1", rawResponse(unknown));
    assertEquals("Error: Nope not found in CX1", ext(unknown).getFaultCause());

    // "P IC1 ZoneTemp" from the network device: the answer names ZoneTemp, not "IC1 ZoneTemp"
    BNumericPoint other = point(cx1, "IC1 ZoneTemp", new BNumericPoint());
    pollOnce(other);
    assertTrue(other.getOut().getStatus().isFault());
    assertEquals("IC1 \\ ZoneTemp = 68.4 DegF", rawResponse(other));
    // The answer names ZoneTemp, not the configured "IC1 ZoneTemp", so the point faults with a
    // "does not equal" cause.
    assertTrue(ext(other).getFaultCause().contains("does not equal"), ext(other).getFaultCause());
  }

  /** The value the read response gives a point of p's kind for the controller's answer. */
  static BStatusValue parse(BControlPoint p, String answer)
  {
    // A fresh ext is attached to p, so the point's type and facets drive the parse; the whole
    // answer is stored as the raw response.
    BInfinityProxyExt ext = new BInfinityProxyExt();
    p.setProxyExt(ext);
    BStatusValue v = new BInfinityReadPointResponse(answer).parseReadValue(ext);
    assertEquals(answer, rawResponse(p));
    return v;
  }

  /**
   * The helpers put "X = " before the value because the value is read after the " = " separator.
   */
  static double num(String value) { return ((BStatusNumeric)parse(new BNumericPoint(), "X = " + value)).getValue(); }

  static boolean bool(BBooleanPoint p, String value) { return ((BStatusBoolean)parse(p, "X = " + value)).getValue(); }

  static String tag(BEnumPoint p, String value) { return ((BStatusEnum)parse(p, "X = " + value)).getValue().getTag(); }

  @Test
  void readResponseParseRules()
  {
    // Units are dropped with or without a space; On and TRUE give 1, -On gives -1, and Off and
    // false give 0.
    double[] nums = { num("72.5 DegF"), num("35 %"), num("35%"), num("On"), num("TRUE"), num("-On"), num("Off"), num("false") };
    assertEquals("[72.5, 35.0, 35.0, 1.0, 1.0, -1.0, 0.0, 0.0]", java.util.Arrays.toString(nums));
    assertThrows(NumberFormatException.class, () -> num("abc"));
    // An answer with no " = " gives null rather than throwing.
    assertNull(parse(new BNumericPoint(), "X 72"));

    BBooleanPoint texts = new BBooleanPoint();
    texts.setFacets(BFacets.makeBoolean("Running", "Stopped"));
    // On, -On and Open are true; 0 and Closed are false; the facets' own texts match regardless of
    // case.
    assertEquals("true true false true false true false", bool(new BBooleanPoint(), "On") + " " + bool(new BBooleanPoint(), "-On") + " "
      + bool(new BBooleanPoint(), "0") + " " + bool(new BBooleanPoint(), "Open") + " " + bool(new BBooleanPoint(), "Closed") + " "
      + bool(texts, "running") + " " + bool(texts, "Stopped"));
    assertThrows(NumberFormatException.class, () -> bool(new BBooleanPoint(), "Maybe"));

    BEnumPoint e = new BEnumPoint();
    e.setFacets(RANGE);
    // A number picks that ordinal (2 gives high), a tag is matched by name, and On counts as 1,
    // giving low.
    assertEquals("high low low", tag(e, "2") + " " + tag(e, "low") + " " + tag(e, "On"));
    assertThrows(NumberFormatException.class, () -> tag(e, "fast"));
    // Without a range the number itself becomes the tag.
    assertEquals("3", tag(new BEnumPoint(), "3"));

    assertEquals("Hello from CX1", ((BStatusString)parse(new BStringPoint(), "X = Hello from CX1")).getValue());
  }
}
