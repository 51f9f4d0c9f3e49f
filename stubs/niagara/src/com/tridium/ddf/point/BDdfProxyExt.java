// Stand-in for the Niagara host (com.tridium.ddf.point): not Tridium's code, only what this module calls.
package com.tridium.ddf.point;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.BDdfPointDeviceExt;
import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.BIDdfReadRequest;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.comm.req.BIDdfWriteRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.req.IDdfWritable;
import com.tridium.ddf.identify.BDdfDeviceId;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddf.identify.BDdfReadParams;
import com.tridium.ddf.identify.BIDdfAutoParams;
import com.tridium.ddf.identify.BIDdfWriteParams;
import com.tridium.ddf.poll.BDdfPollScheduler;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

/**
 * The proxy ext of a point of a DDF device. The subclass declares the readParameters,
 * writeParameters, pointId and pollFrequency properties. While the point is subscribed
 * the communicator's poll scheduler polls the ext: each poll sends the read request
 * that readParameters names, and the value read (readOk) becomes the point's out; a
 * failed read (readFail) faults it. write(value) sends the write request that
 * writeParameters names with the value; write(null) sends its auto request.
 */
public abstract class BDdfProxyExt extends BAbstractProxyExt implements IDdfReadable, IDdfWritable, BIPollable
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);
  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }

  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get("readParameters"); }
  public BDdfIdParams getWriteParameters() { return (BDdfIdParams)get("writeParameters"); }
  public BDdfIdParams getPointId() { return (BDdfIdParams)get("pointId"); }

  public BPollFrequency getPollFrequency()
  {
    BValue v = get("pollFrequency");
    return v instanceof BPollFrequency ? (BPollFrequency)v : BPollFrequency.normal;
  }

  ////////////////////////////////////////////////////////////////
  // Tree
  ////////////////////////////////////////////////////////////////

  /** The point device ext above the point (points may sit in point folders). */
  public BDdfPointDeviceExt getDeviceExt()
  {
    for (BComponent c = getParentComponent(); c != null; c = c.getParentComponent())
      if (c instanceof BDdfPointDeviceExt) return (BDdfPointDeviceExt)c;
    return null;
  }

  public BDdfDevice getDevice()
  {
    BDdfPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getDevice();
  }

  public BDdfNetwork getNetwork()
  {
    BDdfDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  public BDdfCommunicator getDdfCommunicator()
  {
    BDdfNetwork n = getNetwork();
    return n == null ? null : n.getDdfCommunicator();
  }

  ////////////////////////////////////////////////////////////////
  // Reads
  ////////////////////////////////////////////////////////////////

  /**
   * The last value read, of the parent point's kind (an enum's range is the point's
   * range facet when it has one).
   */
  public BStatusValue getReadValue()
  {
    BStatusValue v = (BStatusValue)get(readValue);
    BControlPoint pt = getParentPoint();
    if (pt == null) return v;
    if (v.getClass() != pt.getOut().getClass())
    {
      v = (BStatusValue)pt.getOut().newCopy();
      set(readValue, v);
    }
    BObject range = pt.getFacets().get(BFacets.RANGE);
    if (v instanceof BStatusEnum && range instanceof BEnumRange)
    {
      BEnum e = ((BStatusEnum)v).getValue();
      if (e.getRange() != range) ((BStatusEnum)v).setValue(((BEnumRange)range).get(e.getOrdinal(), false));
    }
    return v;
  }

  /** The read request for this ext: readParameters' request type, for this ext, the device and its ping. */
  public BIDdfReadRequest makePollRequest()
  {
    BDdfIdParams params = getReadParameters();
    BIDdfReadRequest req = (BIDdfReadRequest)((BDdfReadParams)params).getReadRequestType().getInstance();
    req.setReadParameters(params);
    req.setReadableSource(new IDdfReadable[] { this });
    forDevice(req);
    if (req instanceof BIDdfPingRequest && getDevice() != null)
      ((BIDdfPingRequest)req).setPingableSource(new IDdfPingable[] { getDevice() });
    return req;
  }

  /** Sends a poll request, unless the last one is still waiting (for at most a minute). */
  public void poll()
  {
    BDdfCommunicator c = getDdfCommunicator();
    if (c == null || !isRunning()) return;
    long now = System.currentTimeMillis();
    if (pollSent != 0 && now - pollSent < 60000L) return;
    pollSent = now;
    c.communicate(makePollRequest());
  }

  /** The value read becomes the point's out (status ok); null faults the read. */
  public void readOk(BStatusValue value)
  {
    pollSent = 0;
    if (value == null)
    {
      readFail("no value in the response");
      return;
    }
    BControlPoint pt = getParentPoint();
    BStatusValue v = (BStatusValue)value.newCopy();
    if (pt != null && v.getClass() != pt.getOut().getClass())
    {
      try
      {
        BStatusValue conv = (BStatusValue)pt.getOut().newCopy();
        conv.setValueValue(v.getValueValue());
        v = conv;
      }
      catch (RuntimeException e)
      {
        readFail("value of the wrong kind: " + value);
        return;
      }
    }
    v.setStatus(BStatus.ok);
    set(readValue, v);
    set(status, BStatus.ok);
    setString(faultCause, "", null);
    if (pt != null) pt.setOut((BStatusValue)v.newCopy());
  }

  /** The read failed: the ext and the point's out are in fault with the cause. */
  public void readFail(String cause)
  {
    pollSent = 0;
    fault(cause);
  }

  ////////////////////////////////////////////////////////////////
  // Writes
  ////////////////////////////////////////////////////////////////

  /** Sends writeParameters' write request with the value, or its auto request when the value is null. */
  public void write(BStatusValue value)
  {
    BDdfCommunicator c = getDdfCommunicator();
    if (c == null) return;
    BDdfIdParams params = getWriteParameters();
    Type t;
    if (value == null)
    {
      if (!(params instanceof BIDdfAutoParams)) return;
      t = ((BIDdfAutoParams)params).getAutoRequestType();
      set(writeValue, new BStatusNumeric(0, BStatus.nullStatus));
    }
    else
    {
      t = ((BIDdfWriteParams)params).getWriteRequestType();
      set(writeValue, value.newCopy());
    }
    BIDdfRequest req = (BIDdfRequest)t.getInstance();
    forDevice(req);
    if (req instanceof BIDdfWriteRequest)
    {
      BIDdfWriteRequest w = (BIDdfWriteRequest)req;
      w.setWritableSource(new IDdfWritable[] { this });
      w.setWriteValue(value == null ? null : (BStatusValue)value.newCopy());
    }
    c.communicate(req);
  }

  /** The write succeeded: the value written (when there is one) becomes the point's out. */
  public void writeOk(BStatusValue value)
  {
    set(status, BStatus.ok);
    setString(faultCause, "", null);
    BControlPoint pt = getParentPoint();
    if (value != null) readOk(value);
    else if (pt != null && !pt.getOut().getStatus().isOk())
    {
      BStatusValue out = (BStatusValue)pt.getOut().newCopy();
      out.setStatus(BStatus.ok);
      pt.setOut(out);
    }
  }

  /** The write failed: the ext and the point's out are in fault with the cause. */
  public void writeFail(String cause)
  {
    fault(cause);
  }

  ////////////////////////////////////////////////////////////////
  // Subscription
  ////////////////////////////////////////////////////////////////

  /** Polls the ext at its poll frequency while it runs. */
  public void subscribe()
  {
    subscribed = true;
    if (isRunning()) register(true);
  }

  public void unsubscribe()
  {
    subscribed = false;
    register(false);
  }

  public void started()
    throws Exception
  {
    if (subscribed) register(true);
  }

  public void stopped()
    throws Exception
  {
    register(false);
  }

  /** The poll scheduler of the network's communicator. */
  public BDdfPollScheduler getPollScheduler()
  {
    BDdfCommunicator c = getDdfCommunicator();
    if (c == null) return null;
    BDdfPollScheduler[] s = c.getChildren(BDdfPollScheduler.class);
    return s.length == 0 ? null : s[0];
  }

  private void register(boolean on)
  {
    BDdfPollScheduler s = getPollScheduler();
    if (s == null) return;
    if (on) s.subscribe(this);
    else s.unsubscribe(this);
  }

  private void forDevice(BIDdfRequest req)
  {
    BDdfDevice d = getDevice();
    if (req instanceof BDdfRequest && d != null && d.getDeviceId() instanceof BDdfDeviceId)
      ((BDdfRequest)req).setDeviceId((BDdfDeviceId)d.getDeviceId());
  }

  private void fault(String cause)
  {
    set(status, BStatus.fault);
    setString(faultCause, cause == null ? "" : cause, null);
    BControlPoint pt = getParentPoint();
    if (pt != null)
    {
      BStatusValue out = (BStatusValue)pt.getOut().newCopy();
      out.setStatus(BStatus.fault);
      pt.setOut(out);
    }
  }

  private volatile boolean subscribed;
  private volatile long pollSent;
}
