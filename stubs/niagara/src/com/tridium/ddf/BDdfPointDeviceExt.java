// Stand-in for the Niagara host (com.tridium.ddf): not Tridium's code, only what this module calls.
package com.tridium.ddf;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfDeviceId;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * The points of a DDF device. Its discovery preferences (a discoveryPreferences
 * property the subclass declares) drive the point discovery job; a discovered leaf
 * is added as a control point whose proxy ext (getProxyExtType()) copies the leaf's
 * parameters.
 */
public abstract class BDdfPointDeviceExt extends BComponent
{
  public abstract Type getDeviceType();
  public abstract Type getPointFolderType();
  public abstract Type getProxyExtType();

  /** Where discovered points are added; null: in the ext itself. */
  public abstract BFolder getDiscoveryFolder();

  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get("discoveryPreferences"); }

  /** The device the ext belongs to. */
  public BDdfDevice getDevice()
  {
    BComponent p = getParentComponent();
    return p instanceof BDdfDevice ? (BDdfDevice)p : null;
  }

  public BDdfNetwork getNetwork()
  {
    BDdfDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  ////////////////////////////////////////////////////////////////
  // Discovery
  ////////////////////////////////////////////////////////////////

  /** Runs the point discovery job and waits for it to end; its getDiscovered() lists the leaves found. */
  public BDdfAutoDiscoveryJob discover()
    throws InterruptedException
  {
    BDdfAutoDiscoveryJob job = new BDdfAutoDiscoveryJob(getNetwork(), (BDdfDeviceId)getDevice().getDeviceId(),
      (BDdfAutoDiscoveryPreferences)getDiscoveryPreferences());
    job.submit();
    job.join(0);
    return job;
  }

  /** Adds a point made from the leaf, of its first valid type. */
  public BControlPoint addPoint(BIDdfDiscoveryLeaf leaf)
  {
    return addPoint(leaf, leaf.getValidDatabaseTypes()[0]);
  }

  /**
   * Adds a control point of the given type (one of the leaf's valid types), named after
   * the leaf, with a proxy ext of getProxyExtType() whose properties of the same names
   * as the leaf's (readParameters, writeParameters, pointId) are copies of the leaf's.
   */
  public BControlPoint addPoint(BIDdfDiscoveryLeaf leaf, TypeInfo type)
  {
    BControlPoint point = (BControlPoint)type.getInstance();
    BAbstractProxyExt ext = (BAbstractProxyExt)getProxyExtType().getInstance();
    if (leaf instanceof BComplex)
    {
      BComplex from = (BComplex)leaf;
      for (Property p : from.getPropertiesArray())
      {
        Property to = ext.getProperty(p.getName());
        if (to == null || to.isDynamic()) continue;
        BValue v = from.get(p);
        ext.set(to, v instanceof BComplex ? v.newCopy() : v);
      }
    }
    point.setProxyExt(ext);
    BComponent folder = getDiscoveryFolder();
    if (folder == null) folder = this;
    String name = leaf.getDiscoveryName();
    folder.add(name == null || name.isEmpty() ? null : name, point);
    return point;
  }
}
