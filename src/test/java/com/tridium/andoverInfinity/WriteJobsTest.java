/*
 * These tests write proxy points on the network controller CX1 and on IC1, a device added from
 * discovery. They also release points to auto and send the enable and disable commands. Each test
 * checks the point's status or fault cause and counts the command lines the controller logged. The
 * fixture's data adds three numeric points, SpA, SpB and SpC, which the disable tests use. Every
 * write or action is followed by fx.idle() before any assertion.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.andoverInfinity.comm.BInfinitySerialReceiver;
import com.tridium.andoverInfinity.enums.BInfinitySendDisableEnum;
import com.tridium.andoverInfinity.identify.*;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;

import javax.baja.control.*;
import javax.baja.sys.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 6: writing points, releasing them to auto, the enable and disable commands, against the controller stand-in. */
class WriteJobsTest
{
  static InfinityFixture fx;
  /**
   * ic1 stays null if discovery reports no controller named IC1, and then the tests that use it
   * fail.
   */
  static BInfinetDevice cx1, ic1;

  @BeforeAll
  static void start() throws Exception
  {
    fx = new InfinityFixture(InfinityFixture.DATA
      + "point CX1 SpA type=Numeric value=1\npoint CX1 SpB type=Numeric value=1\npoint CX1 SpC type=Numeric value=1\n");
    ((BInfinitySerialReceiver)fx.net.getDdfCommunicator().getDdfReceiver()).setElapsedTimeForEndOfMessage(BRelTime.make(1000));
    assertTrue(fx.connected());
    cx1 = fx.net.getNetworkDevice();
    // Of all the discovered objects, only the one whose controller name is IC1 is added as a
    // device.
    for (BIDdfDiscoveryObject o : fx.net.discover().getDiscovered())
      if (((BInfinityDeviceId)o).getControllerName().equals("IC1")) ic1 = (BInfinetDevice)fx.net.addDevice(o);
  }

  @AfterAll
  static void stop() throws Exception
  {
    fx.close();
  }

  /** A writable point as the example builds it, with the disable-command setting given. */
  static <P extends BControlPoint> P point(BInfinetDevice d, String name, P p, BInfinitySendDisableEnum dis)
  {
    // The read parameters name the point on the controller, and the write parameters choose when a
    // DIS command goes out ahead of a write.
    BInfinityProxyExt ext = new BInfinityProxyExt();
    ((BInfinityReadPointParams)ext.getReadParameters()).setPointName(name);
    ((BInfinityWritePointParams)ext.getWriteParameters()).setSendDisableCommand(dis);
    p.setProxyExt(ext);
    d.getPoints().add(null, p);
    return p;
  }

  static BInfinityProxyExt ext(BControlPoint p) { return (BInfinityProxyExt)p.getProxyExt(); }

  /** Polls the point and answers the controller's line. */
  static String readBack(BControlPoint p) throws Exception
  {
    // Polls the point and requires an ok status, failing with the fault cause otherwise. It then
    // returns the controller's raw answer, for example "OAT = 80.5 DegF".
    ext(p).poll();
    fx.idle();
    assertTrue(p.getOut().getStatus().isOk(), ext(p).getFaultCause());
    return ((BInfinityPointId)ext(p).getPointId()).getRawResponse();
  }

  static int count(String what)
  {
    // Framing with "> " and a newline matches whole logged command lines only, so "SpC = 2" does
    // not count a logged "SpC = 25".
    return NetworkJobsTest.count(fx.controllerLog(), "> " + what + "\n");
  }

  @Test
  void writesEachKindAndReadsItBack() throws Exception
  {
    BNumericWritable oat = point(cx1, "OAT", new BNumericWritable(), BInfinitySendDisableEnum.never);
    BBooleanWritable fan = point(cx1, "Fan1", new BBooleanWritable(), BInfinitySendDisableEnum.never);
    BEnumWritable mode = point(cx1, "FanMode", new BEnumWritable(), BInfinitySendDisableEnum.never);
    // The range lists off, low and high at ordinals 0 to 2. Writing range.get(2) sends the
    // ordinal, so the read back is "FanMode = 2".
    BEnumRange range = BEnumRange.make(new String[] { "off", "low", "high" });
    mode.setFacets(BFacets.make(BFacets.RANGE, range));
    BStringWritable msg = point(cx1, "Message", new BStringWritable(), BInfinitySendDisableEnum.never);
    BNumericWritable zone = point(ic1, "ZoneTemp", new BNumericWritable(), BInfinitySendDisableEnum.never);

    oat.set(BDouble.make(80.5));
    fan.set(BBoolean.TRUE);
    mode.set(range.get(2));
    msg.set(BString.make("Good bye"));
    zone.set(BDouble.make(65));
    fx.idle();
    assertEquals(80.5, oat.getOut().getValue());
    assertTrue(fan.getOut().getValue());
    assertEquals("high", mode.getOut().getValue().getTag());
    assertEquals("Good bye", msg.getOut().getValue());
    assertTrue(zone.getOut().getStatus().isOk(), ext(zone).getFaultCause());

    assertEquals("OAT = 80.5 DegF", readBack(oat));
    assertEquals("Fan1 = On", readBack(fan));
    assertEquals("FanMode = 2", readBack(mode));
    assertEquals("Message = Good bye", readBack(msg));
    // A point on a controller other than the network one is answered with a "IC1 \ " prefix; the
    // Java literal "\\" is a single backslash.
    assertEquals("IC1 \\ ZoneTemp = 65 DegF", readBack(zone));
    // The write to IC1 reaches the controller as one command naming both the controller and the
    // point.
    assertEquals(1, count("IC1 ZoneTemp = 65"), fx.controllerLog());
  }

  @Test
  void disableCommandFollowsTheSendDisableSetting() throws Exception
  {
    BNumericWritable never = point(cx1, "SpA", new BNumericWritable(), BInfinitySendDisableEnum.never);
    BNumericWritable every = point(cx1, "SpB", new BNumericWritable(), BInfinitySendDisableEnum.onEveryWrite);
    BNumericWritable first = point(cx1, "SpC", new BNumericWritable(), BInfinitySendDisableEnum.onlyOnFirstWrite);
    // Each point gets two writes, 2 and then 3, with each write finished before the next.
    for (BNumericWritable p : new BNumericWritable[] { never, every, first })
    {
      p.set(BDouble.make(2));
      fx.idle();
      p.set(BDouble.make(3));
      fx.idle();
    }
    assertEquals(0, count("DIS SpA"), fx.controllerLog());
    // onEveryWrite sends DIS before both writes, so the count is 2. onlyOnFirstWrite sends it
    // once, so SpC's count below is 1.
    assertEquals(2, count("DIS SpB"));
    assertEquals(1, count("DIS SpC"));
    // Both writes to SpC still reached the controller, although DIS went out only before the
    // first.
    assertEquals(2, count("SpC = 3") + count("SpC = 2"));

    // auto and the enable command each clear "disable sent": the next write disables again
    first.auto();
    fx.idle();
    first.set(BDouble.make(4));
    fx.idle();
    // After auto, the write to 4 sent DIS again, bringing SpC's count to 2.
    assertEquals(2, count("DIS SpC"));
    ext(first).sendEnableCommand();
    fx.idle();
    first.set(BDouble.make(5));
    fx.idle();
    assertEquals(3, count("DIS SpC"));
    // the disable command sets it: no DIS before the next write
    ext(first).sendDisableCommand();
    fx.idle();
    first.set(BDouble.make(6));
    fx.idle();
    // This count is 4 because the disable action itself sent a DIS, while the write to 6 sent
    // none.
    assertEquals(4, count("DIS SpC"));
    assertEquals("SpC = 6", readBack(first));
  }

  @Test
  void autoSendsTheEnableCommandForThePoint() throws Exception
  {
    BNumericWritable zone = point(ic1, "ZoneTemp", new BNumericWritable(), BInfinitySendDisableEnum.never);
    zone.auto();
    fx.idle();
    // auto on an IC1 point sends EN qualified with the controller's name, and an empty fault cause
    // below means the request succeeded.
    assertEquals(1, count("EN IC1 ZoneTemp"), fx.controllerLog());
    assertEquals("", ext(zone).getFaultCause());
  }

  @Test
  void enableAndDisableActionsSendEnAndDis() throws Exception
  {
    BNumericWritable fan = point(cx1, "Fan1", new BNumericWritable(), BInfinitySendDisableEnum.never);
    ext(fan).sendDisableCommand();
    fx.idle();
    assertEquals(1, count("DIS Fan1"), fx.controllerLog());
    ext(fan).sendEnableCommand();
    fx.idle();
    assertEquals(1, count("EN Fan1"), fx.controllerLog());
    assertEquals("", ext(fan).getFaultCause());
  }

  /** On a blank screen (an empty screen buffer loaded) the request sends only ^Z; the command window answers without its echo. */
  @Test
  void autoEnableAndDisableAnsweredWithoutTheirEchoFailWithAResponseError() throws Exception
  {
    BNumericWritable fan = point(cx1, "Fan1", new BNumericWritable(), BInfinitySendDisableEnum.never);
    // The method references are bound to fan and to its proxy ext when the array is built. Each of
    // the three requests is tried in turn.
    for (Runnable send : new Runnable[] { fan::auto, ext(fan)::sendEnableCommand, ext(fan)::sendDisableCommand })
    {
      // An empty blob loads a blank screen before each request, so all three start from the same
      // blank screen.
      fx.net.loadScreenBufferFromFile(BBlob.make(new byte[0]));
      send.run();
      fx.idle();
      assertTrue(ext(fan).getFaultCause().startsWith("Response does not echo request:"), ext(fan).getFaultCause());
    }
  }

  @Test
  void writingAPointTheControllerDoesNotKnowFaults() throws Exception
  {
    BNumericWritable p = point(cx1, "Nope", new BNumericWritable(), BInfinitySendDisableEnum.never);
    p.set(BDouble.make(1));
    fx.idle();
    assertTrue(p.getOut().getStatus().isFault());
    // The fault cause is the check's prefix followed by the controller's own error line.
    assertEquals("Response does not echo request:Error: Nope not found in CX1", ext(p).getFaultCause());
    // With the send-disable setting never, no DIS goes out for the unknown point either.
    assertFalse(fx.controllerLog().contains("> DIS Nope"));
  }
}
