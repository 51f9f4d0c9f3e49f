// Stand-in for the Niagara host (com.tridium.ddf.comm): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm;

import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.req.BDdfRawTransmitRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.BIDdfReadRequest;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.comm.req.BIDdfWriteRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.req.IDdfWritable;
import com.tridium.ddf.comm.rsp.BIDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.IDdfDiscoverer;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.log.Log;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The single transaction communicator. communicate(req) queues a request; a worker
 * thread takes one at a time, asks grantAccess(req) (a refused request is dropped),
 * and transmits it through the transmitter. A raw transmit request expects nothing
 * back; any other is in transaction until a response, an error or a timeout ends it.
 * A receive thread calls the receiver for frames and queues each one for the request
 * in transaction; the worker hands them to it (processReceive), so the receiver goes
 * on reading while a request looks at a frame. Frames with no request in transaction
 * are dropped. The response timeout (the request's own, else the receiver's) runs
 * from the transmission and starts again when an ack sends keys not sent before in
 * the transaction (progress; keys sent again do not restart it, so a request going
 * round in circles still times out); when it passes the request is sent again while
 * remainingRetryCount allows, then it times out. The outcome goes to a custom request's processXxx methods and, by kind
 * of request, to its readable, writable and pingable sources and its discoverer.
 * Subclasses hold the receiver and the transmitter.
 */
public abstract class BDdfCommunicator
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfCommunicator.class);

  ////////////////////////////////////////////////////////////////
  // Parts
  ////////////////////////////////////////////////////////////////

  public abstract BDdfReceiver getReceiver();
  public abstract BDdfTransmitter getTransmitter();

  public BDdfReceiver getDdfReceiver() { return getReceiver(); }
  public BDdfTransmitter getDdfTransmitter() { return getTransmitter(); }

  /** The log of the communicator's network (named after its type). */
  public Log getLog()
  {
    if (log == null)
    {
      BComplex p = getParent();
      log = Log.getLog(p != null ? p.getType().getTypeName() : getType().getTypeName());
    }
    return log;
  }

  ////////////////////////////////////////////////////////////////
  // Requests
  ////////////////////////////////////////////////////////////////

  /** Queues the request; it is sent when the requests before it are done. */
  public void communicate(BIDdfRequest req)
  {
    if (req == null) return;
    if (getLog().isTraceOn()) getLog().trace("communicate " + name(req));
    pending.incrementAndGet();
    queue.add(req);
  }

  /** True when no request waits and none is in transaction (its outcome handled too). */
  public boolean isIdle() { return pending.get() == 0; }

  /** May the request be sent now? A refused request is dropped. */
  protected boolean grantAccess(BIDdfRequest req) { return true; }

  /** Does the worker run for the whole life of the communicator? It always does here. */
  protected boolean isSteadyStateWorker() { return true; }

  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    alive = true;
    try
    {
      startComm();
    }
    catch (Exception e)
    {
      getLog().error("cannot open communication: " + e.getMessage());
    }
    worker = new Thread(this::runWorker, "DdfComm:Worker:" + getLog().getLogName());
    worker.setDaemon(true);
    worker.start();
    receiver = new Thread(this::runReceive, "DdfComm:Receive:" + getLog().getLogName());
    receiver.setDaemon(true);
    receiver.start();
  }

  public void stopped()
    throws Exception
  {
    alive = false;
    if (worker != null) worker.interrupt();
    try
    {
      stopComm();
    }
    catch (Exception e)
    {
      getLog().error("cannot close communication: " + e.getMessage());
    }
    if (receiver != null) receiver.interrupt();
    join(worker);
    join(receiver);
    worker = null;
    receiver = null;
    queue.clear();
    pending.set(0);
    super.stopped();
  }

  private static void join(Thread t)
  {
    if (t == null || t == Thread.currentThread()) return;
    try { t.join(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }

  /** Opens the field bus (before the threads start). */
  protected void startComm() throws Exception {}

  /** Closes the field bus (the receive thread then ends). */
  protected void stopComm() throws Exception {}

  /** Is the field bus open? When it is not, the worker tries startComm() before a transmission. */
  protected boolean isCommOpen() { return true; }

  ////////////////////////////////////////////////////////////////
  // Worker
  ////////////////////////////////////////////////////////////////

  private void runWorker()
  {
    while (alive)
    {
      BIDdfRequest req;
      try
      {
        req = queue.poll(500, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e)
      {
        continue;
      }
      if (req == null) continue;
      try
      {
        process(req);
      }
      catch (Throwable e)
      {
        getLog().error("request " + name(req) + " failed", e);
      }
      finally
      {
        pending.updateAndGet(n -> Math.max(0, n - 1));
      }
    }
  }

  private void process(BIDdfRequest req)
  {
    if (!grantAccess(req))
    {
      if (getLog().isTraceOn()) getLog().trace("access refused, dropped " + name(req));
      return;
    }
    ensureOpen();

    // raw bytes: nothing comes back
    if (req instanceof BDdfRawTransmitRequest)
    {
      try
      {
        getTransmitter().forceTransmit(req);
      }
      catch (Exception e)
      {
        getLog().error("cannot transmit " + name(req) + ": " + e);
      }
      return;
    }

    Transaction t = new Transaction(req);
    frames.clear();
    current = t;
    transmit(t);
    while (!t.done && alive)
    {
      long left = t.deadline - System.currentTimeMillis();
      if (left <= 0)
      {
        int retries = req.getRemainingRetryCount();
        if (retries > 0)
        {
          req.setRemainingRetryCount(retries - 1);
          if (getLog().isTraceOn()) getLog().trace("no response, sending again " + name(req));
          frames.clear();
          transmit(t);
          continue;
        }
        t.end(Transaction.TIMEOUT, null, null);
        break;
      }
      IDdfDataFrame frame;
      try
      {
        frame = frames.poll(left, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e)
      {
        continue;  // stopping: checked by the loop
      }
      if (frame != null) frameReceived(t, frame);
    }
    current = null;
    frames.clear();
    if (t.done) outcome(t);
  }

  /** Transmits the request in transaction and starts its response timeout. */
  private void transmit(Transaction t)
  {
    try
    {
      getTransmitter().forceTransmit(t.req);
      t.deadline = System.currentTimeMillis() + timeout(t.req);
    }
    catch (Exception e)
    {
      t.end(Transaction.ERROR, null, new DdfResponseException("cannot transmit: " + e.getMessage(), e));
    }
  }

  private long timeout(BIDdfRequest req)
  {
    BRelTime rt = req.getResponseTimeout();
    if (rt != null && rt.getMillis() > 0) return rt.getMillis();
    return Math.max(1, getReceiver().getResponseTimeout().getMillis());
  }

  private void ensureOpen()
  {
    if (isCommOpen()) return;
    try
    {
      startComm();
    }
    catch (Exception e)
    {
      getLog().error("cannot open communication: " + e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
  // Receive
  ////////////////////////////////////////////////////////////////

  private void runReceive()
  {
    while (alive)
    {
      try
      {
        if (!isCommOpen())
        {
          Thread.sleep(200);
          continue;
        }
        IDdfDataFrame frame = getReceiver().receiveFrame();
        if (frame == null || frame.getFrameSize() == 0) continue;
        if (current != null) frames.add(copy(frame));
        else if (getLog().isTraceOn()) getLog().trace("frame with no request in transaction: " + frame.getFrameSize() + " bytes");
      }
      catch (InterruptedException e)
      {
        // stopping: checked by the loop
      }
      catch (Throwable e)
      {
        if (!alive) break;
        if (isCommOpen()) getLog().error("receive failed: " + e);
        try { Thread.sleep(200); } catch (InterruptedException ie) { }
      }
    }
  }

  private static IDdfDataFrame copy(IDdfDataFrame f)
  {
    DdfDataFrame c = new DdfDataFrame(f.getFrameSize());
    byte[] b = f.getFrameBytes();
    for (int i = 0; i < f.getFrameSize(); i++) c.write(b[i]);
    return c;
  }

  /**
   * Hands a frame to the request in transaction (on the worker thread, so the receive
   * thread goes on reading, and updating what the request looks at, meanwhile).
   */
  private void frameReceived(Transaction t, IDdfDataFrame frame)
  {
    BIDdfResponse rsp;
    try
    {
      rsp = t.req.processReceive(frame);
    }
    catch (DdfResponseException e)
    {
      t.end(Transaction.ERROR, null, e);
      return;
    }
    catch (RuntimeException e)
    {
      getLog().error("processReceive of " + name(t.req) + " failed", e);
      t.end(Transaction.ERROR, null, new DdfResponseException(e.toString(), e));
      return;
    }
    if (rsp == null) return;

    if (rsp instanceof BIDdfTransmitAckResponse)
    {
      byte[] ack = ((BIDdfTransmitAckResponse)rsp).getBytes();
      try
      {
        if (ack != null && ack.length > 0) getTransmitter().forceTransmit(new BDdfRawTransmitRequest(ack));
      }
      catch (Exception e)
      {
        t.end(Transaction.ERROR, null, new DdfResponseException("cannot transmit: " + e.getMessage(), e));
        return;
      }
      // new keys are progress: the response timeout starts again (keys sent before do not
      // restart it, so a request that goes round in circles still times out)
      String keys = ack == null ? "" : new String(ack, StandardCharsets.ISO_8859_1);
      if (ack != null && ack.length > 0 && t.acksSent.add(keys))
        t.deadline = System.currentTimeMillis() + timeout(t.req);
    }
    if (rsp instanceof BIDdfMultiFrameResponse && !((BIDdfMultiFrameResponse)rsp).isComplete()) return;

    t.end(Transaction.OK, rsp, null);
  }

  ////////////////////////////////////////////////////////////////
  // Outcome
  ////////////////////////////////////////////////////////////////

  /** Gives the outcome to the request (when custom) and to its sources by kind. */
  private void outcome(Transaction t)
  {
    BIDdfRequest req = t.req;
    String cause = t.kind == Transaction.TIMEOUT ? "no response" : t.error != null ? t.error.getMessage() : null;
    if (cause == null && t.kind == Transaction.ERROR) cause = "error response";
    if (getLog().isTraceOn())
      getLog().trace(name(req) + (t.kind == Transaction.OK ? " ok: " + name(t.rsp) : " failed: " + cause));

    if (req instanceof BIDdfCustomRequest)
    {
      BIDdfCustomRequest c = (BIDdfCustomRequest)req;
      try
      {
        if (t.kind == Transaction.OK) c.processResponse(t.rsp);
        else if (t.kind == Transaction.ERROR) c.processErrorResponse(t.error);
        else c.processTimeout();
      }
      catch (Throwable e)
      {
        getLog().error("outcome of " + name(req) + " failed", e);
      }
    }

    try
    {
      if (req instanceof BIDdfReadRequest) readOutcome((BIDdfReadRequest)req, t, cause);
      if (req instanceof BIDdfWriteRequest) writeOutcome((BIDdfWriteRequest)req, t, cause);
      if (req instanceof BIDdfPingRequest) pingOutcome((BIDdfPingRequest)req, t, cause);
      if (req instanceof BDdfDiscoveryRequest) discoveryOutcome((BDdfDiscoveryRequest)req, t, cause);
    }
    catch (Throwable e)
    {
      getLog().error("outcome of " + name(req) + " failed", e);
    }
  }

  private void readOutcome(BIDdfReadRequest req, Transaction t, String cause)
  {
    IDdfReadable[] src = req.getReadableSource();
    if (src == null) return;
    for (IDdfReadable r : src)
    {
      if (r == null) continue;
      if (t.kind != Transaction.OK)
      {
        r.readFail(cause);
        continue;
      }
      if (!(t.rsp instanceof BIDdfReadResponse)) continue;
      BStatusValue v;
      try
      {
        v = ((BIDdfReadResponse)t.rsp).parseReadValue(r);
      }
      catch (RuntimeException e)
      {
        r.readFail("cannot parse response: " + e.getMessage());
        continue;
      }
      if (v != null) r.readOk(v);
      else r.readFail("no value in response");
    }
  }

  private void writeOutcome(BIDdfWriteRequest req, Transaction t, String cause)
  {
    IDdfWritable[] src = req.getWritableSource();
    if (src == null) return;
    for (IDdfWritable w : src)
    {
      if (w == null) continue;
      if (t.kind != Transaction.OK)
      {
        w.writeFail(cause);
        continue;
      }
      BStatusValue v = req.getWriteValue();
      if (t.rsp instanceof BIDdfReadResponse && w instanceof IDdfReadable)
      {
        // the response tells what was written
        BStatusValue read = null;
        try
        {
          read = ((BIDdfReadResponse)t.rsp).parseReadValue((IDdfReadable)w);
        }
        catch (RuntimeException e)
        {
          getLog().error("cannot parse write response: " + e);
        }
        if (read != null) v = read;
      }
      w.writeOk(v);
    }
  }

  private void pingOutcome(BIDdfPingRequest req, Transaction t, String cause)
  {
    IDdfPingable[] src = req.getPingableSource();
    if (src == null) return;
    for (IDdfPingable p : src)
    {
      if (p == null) continue;
      if (t.kind == Transaction.OK) { if (req.getAutoPingOk()) p.pingOk(); }
      else if (t.kind == Transaction.ERROR) { if (req.getAutoPingFailOnError()) p.pingFail(cause); }
      else if (req.getAutoPingFailOnTimeout()) p.pingFail(cause);
    }
  }

  private void discoveryOutcome(BDdfDiscoveryRequest req, Transaction t, String cause)
  {
    IDdfDiscoverer d = req.getDiscoverer();
    if (d == null) return;
    if (t.kind != Transaction.OK)
    {
      d.discoveryFailed(cause);
      return;
    }
    BIDdfDiscoveryObject[] found = new BIDdfDiscoveryObject[0];
    if (t.rsp instanceof BIDdfDiscoverResponse)
    {
      found = ((BIDdfDiscoverResponse)t.rsp).parseDiscoveryObjects(null);
      if (found == null) found = new BIDdfDiscoveryObject[0];
    }
    d.discovered(found);
  }

  private static String name(Object o)
  {
    return o == null ? "null" : o.getClass().getSimpleName();
  }

  ////////////////////////////////////////////////////////////////
  // Transaction
  ////////////////////////////////////////////////////////////////

  /** The request in transaction and how it ended. */
  private static final class Transaction
  {
    static final int OK = 1;
    static final int ERROR = 2;
    static final int TIMEOUT = 3;

    Transaction(BIDdfRequest req) { this.req = req; }

    void end(int kind, BIDdfResponse rsp, DdfResponseException error)
    {
      if (done) return;
      this.kind = kind;
      this.rsp = rsp;
      this.error = error;
      this.done = true;
    }

    final BIDdfRequest req;
    final Set<String> acksSent = new HashSet<>();
    long deadline;
    volatile boolean done;
    int kind;
    BIDdfResponse rsp;
    DdfResponseException error;
  }

  private final LinkedBlockingQueue<BIDdfRequest> queue = new LinkedBlockingQueue<>();
  private final LinkedBlockingQueue<IDdfDataFrame> frames = new LinkedBlockingQueue<>();
  private final AtomicInteger pending = new AtomicInteger();
  private volatile Transaction current;
  private volatile boolean alive;
  private Thread worker;
  private Thread receiver;
  private Log log;
}
