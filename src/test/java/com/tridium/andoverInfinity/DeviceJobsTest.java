/*
 * Tests device discovery, adding the found controllers as devices, and device ping. Each test
 * starts its own fixture from its own data, so counts and states do not depend on the other tests.
 * The network's own controller (CX1, port Net) never appears among the discovered objects; only
 * the other controllers do.
 */
package com.tridium.andoverInfinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences;
import com.tridium.andoverInfinity.identify.BInfinityDeviceDiscoveryObject;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;

import javax.baja.sys.BRelTime;

import org.junit.jupiter.api.Test;

/** Device discovery, adding the found controllers and device ping, against the controller stand-in. */
class DeviceJobsTest
{
  @Test
  void discoveryListsTheInfinetControllersAndAddingThemMakesDevices() throws Exception
  {
    try (InfinityFixture fx = new InfinityFixture(InfinityFixture.DATA))
    {
      assertTrue(fx.connected());
      BDdfAutoDiscoveryJob job = fx.net.discover();
      assertEquals(BDdfAutoDiscoveryJob.SUCCESS, job.getJobState());
      BIDdfDiscoveryObject[] found = job.getDiscovered();
      // DATA lists three controllers; without CX1 that leaves IC1 and IC2, in data order.
      assertEquals(2, found.length);
      BInfinityDeviceDiscoveryObject ic1 = (BInfinityDeviceDiscoveryObject)found[0];
      // All fields are joined into one string so that a mismatch shows every field at once.
      assertEquals("IC1 Comm1 LC-500-E300 T34487 2190 OnLine",
        ic1.getControllerName() + " " + ic1.getPort() + " " + ic1.getModel() + " " + ic1.getSerialNumber() + " " + ic1.getId() + " " + ic1.getOnlineStatus());
      assertEquals("OffLine", ((BInfinityDeviceDiscoveryObject)found[1]).getOnlineStatus());

      BInfinetDevice d1 = (BInfinetDevice)fx.net.addDevice(found[0]);
      BInfinetDevice d2 = (BInfinetDevice)fx.net.addDevice(found[1]);
      assertEquals(fx.net, d1.getParent());
      // The added device's id carries the serial number read during discovery.
      assertEquals("T34487", ((BInfinityDeviceId)d1.getDeviceId()).getSerialNumber());

      // ping: OnLine answers ok, OffLine puts the device down with the cause
      d1.ping();
      d2.ping();
      // Both pings are queued; idle waits until the communicator has run them before the states
      // are checked.
      fx.idle();
      assertFalse(d1.isDown());
      assertTrue(d2.isDown());
      assertEquals("Device OffLine", d2.getHealth().getLastFailCause());
      // The controller's log shows the device ping asks for the controller's CommStatus.
      assertTrue(fx.controllerLog().contains("Print IC2 CommStatus"), fx.controllerLog());

      // while the network device is down every other device fails its ping with the network's cause
      fx.net.getNetworkDevice().pingFail("line cut");
      d1.ping();
      assertTrue(d1.isDown());
      assertEquals("line cut", d1.getHealth().getLastFailCause());
    }
  }

  @Test
  void discoveryPagesDownUntilAllControllersAreFound() throws Exception
  {
    // CX1 plus twenty Comm1 controllers, IC1 to IC20, enough to need paging through the summary.
    StringBuilder data = new StringBuilder("controller CX1 port=Net model=CX9702 serial=S0 id=1 status=OnLine\nuser acc password=acc\n");
    for (int i = 1; i <= 20; i++) data.append("controller IC").append(i).append(" port=Comm1 model=LC-500 serial=S").append(i).append(" id=").append(100 + i).append(" status=OnLine\n");
    try (InfinityFixture fx = new InfinityFixture(data.toString()))
    {
      // Page up/page down is turned on and the page timeout set to 1000 ms before connecting, so
      // discovery pages until all 20 are found.
      fx.net.setPageUpPageDown(true);
      ((BInfinityDeviceDiscoveryPreferences)fx.net.getDiscoveryPreferences()).setDeviceDiscoveryPageTimeout(BRelTime.make(1000));
      assertTrue(fx.connected());
      BIDdfDiscoveryObject[] found = fx.net.discover().getDiscovered();
      assertEquals(20, found.length);
      // The twentieth object is IC20, so order is kept across pages.
      assertEquals("IC20", ((BInfinityDeviceId)found[19]).getControllerName());
    }
  }

  @Test
  void noInfinetControllersEndsWithAnEmptyList() throws Exception
  {
    // Only CX1 exists, so discovery still succeeds but finds nothing.
    try (InfinityFixture fx = new InfinityFixture("controller CX1 port=Net model=CX9702 serial=S0 id=1 status=OnLine\nuser acc password=acc\n"))
    {
      assertTrue(fx.connected());
      BDdfAutoDiscoveryJob job = fx.net.discover();
      assertEquals(BDdfAutoDiscoveryJob.SUCCESS, job.getJobState());
      assertEquals(0, job.getDiscovered().length);
    }
  }
}
