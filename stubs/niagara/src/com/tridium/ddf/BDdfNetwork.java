// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.log.Log;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

/**
 * A DDF network: its communicator (the communicator property, which subclasses
 * declare again with their own communicator) talks to the devices; its discovery
 * preferences (a discoveryPreferences property the subclass declares) drive the
 * device discovery job.
 */
public abstract class BDdfNetwork extends BDeviceNetwork
{
  public static final Property communicator = newProperty(0, (BValue)null, null);

  /** The communicator the network's requests go through. */
  public BDdfCommunicator getDdfCommunicator()
  {
    BValue v = get("communicator");
    return v instanceof BDdfCommunicator ? (BDdfCommunicator)v : null;
  }

  /** The network itself. */
  public BDdfNetwork getNetwork() { return this; }

  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get("discoveryPreferences"); }

  /** The network's log: the communicator's. */
  public Log getLog()
  {
    BDdfCommunicator c = getDdfCommunicator();
    return c != null ? c.getLog() : Log.getLog(getType().getTypeName());
  }

  ////////////////////////////////////////////////////////////////
  // Discovery
  ////////////////////////////////////////////////////////////////

  /** Runs the device discovery job and waits for it to end; its getDiscovered() lists what was found. */
  public BDdfAutoDiscoveryJob discover()
    throws InterruptedException
  {
    BDdfAutoDiscoveryJob job = new BDdfAutoDiscoveryJob(this, null, (BDdfAutoDiscoveryPreferences)getDiscoveryPreferences());
    job.submit();
    job.join(0);
    return job;
  }

  /**
   * Adds a device made from a discovered object: of the object's first valid type when it
   * is a leaf (else getDeviceType()), named after it, its deviceId a copy of the object.
   */
  public BDdfDevice addDevice(BIDdfDiscoveryObject object)
  {
    Type t = getDeviceType();
    if (object instanceof BIDdfDiscoveryLeaf && ((BIDdfDiscoveryLeaf)object).getValidDatabaseTypes().length > 0)
      t = ((BIDdfDiscoveryLeaf)object).getValidDatabaseTypes()[0].getType();
    BDdfDevice device = (BDdfDevice)t.getInstance();
    Property id = device.getProperty("deviceId");
    if (id != null) device.set(id, ((BDdfIdParams)object).newCopy());
    String name = object.getDiscoveryName();
    add(name == null || name.isEmpty() ? null : name, device);
    return device;
  }
}
