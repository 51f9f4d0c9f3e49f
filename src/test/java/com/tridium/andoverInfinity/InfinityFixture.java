/*
 * Starts stubs/infinity/run.sh as a bash child process on a pty path unique to this fixture,
 * copies everything it prints into a log, then builds and starts a BInfinityNetwork on that port.
 * Tests wait with waitFor on log text or network state. The log is shared between the reader
 * thread and callers under a lock on the builder. close stops the network first and then ends the
 * process tree.
 */
package com.tridium.andoverInfinity;

import com.tridium.andoverInfinity.identify.BInfinityDeviceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.baja.security.BPassword;

/**
 * Test fixture: the controller stand-in (stubs/infinity/run.sh) on a pty pair of its own,
 * from a data file, and a started BInfinityNetwork on the station's end, as the example builds it.
 */
public class InfinityFixture implements AutoCloseable
{
  /**
   * Three controllers (CX1 on Net, IC1 OnLine, IC2 OffLine), the user acc, points of several
   * types, one system variable and one program; tests prepend or append lines to it.
   */
  public static final String DATA =
    "controller CX1 port=Net model=CX9702 serial=CX0012345 id=1 status=OnLine\n" +
    "controller IC1 port=Comm1 model=LC-500-E300 serial=T34487 id=2190 status=OnLine\n" +
    "controller IC2 port=Comm1 model=LC-500-E300 serial=T34488 id=2191 status=OffLine\n" +
    "user acc password=acc\n" +
    "point CX1 OAT type=InputNumeric value=72.5 units=DegF state=Enabled iou=1 channel=1\n" +
    "point CX1 Fan1 type=OutputDigital value=Off state=Enabled iou=2 channel=1\n" +
    "point CX1 FanMode type=Numeric value=1 state=Enabled\n" +
    "point CX1 Message type=String value=\"Hello from CX1\" state=Enabled\n" +
    "point IC1 ZoneTemp type=InputNumeric value=68.4 units=DegF state=Enabled iou=1 channel=1\n" +
    "sysvar CX1 Freemem value=524288\n" +
    "program CX1 FanControl state=Enabled\n" +
    "  If OAT > 75 Then Fan1 = On\n" +
    "end\n";

  /**
   * Logs on as acc with password acc, which matches the user line in DATA.
   */
  public InfinityFixture(String data) throws Exception { this(data, "acc", "acc"); }

  public InfinityFixture(String data, String user, String password) throws Exception
  {
    dir = Files.createTempDirectory("infinity");
    dataFile = dir.resolve("infinity.txt");
    Files.writeString(dataFile, data);
    // The process id keeps paths apart across JVMs, and the counter keeps them apart between
    // fixtures within one JVM.
    tty = "/tmp/ttyInfinityTest" + ProcessHandle.current().pid() + "_" + COUNT.incrementAndGet();
    // Standard error is merged into standard output so that the single reader thread captures
    // both.
    ProcessBuilder pb = new ProcessBuilder("bash", "stubs/infinity/run.sh", dataFile.toString()).redirectErrorStream(true);
    pb.environment().put("INFINITY_TTY", tty);
    pb.environment().put("INFINITY_CTL_TTY", tty + "Ctl");
    controller = pb.start();
    // Copies each output line into the log until the stream closes; read errors end the copy
    // silently.
    Thread reader = new Thread(() ->
    {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(controller.getInputStream())))
      {
        for (String line; (line = in.readLine()) != null; ) synchronized (log) { log.append(line).append('\n'); }
      }
      catch (Exception e) { }
    });
    // A daemon thread, so a reader still blocked on the stream cannot keep the JVM alive.
    reader.setDaemon(true);
    reader.start();
    // Ready means the tty path exists and the process has printed its start-up line; otherwise the
    // constructor fails after 20 s and includes the log so far.
    if (!waitFor(() -> new File(tty).exists() && controllerLog().contains("stand-in on"), 20000))
      throw new IllegalStateException("controller stand-in did not start:\n" + controllerLog());

    net = new BInfinityNetwork();
    net.getSerialPortConfig().setPortName(tty);
    net.getNetworkDevice().setUserName(user);
    net.getNetworkDevice().setPassword(BPassword.make(password));
    // Automatic time setting is off, so no clock set runs unless a test asks for one.
    net.setAutomaticallySetTime(false);
    net.start();
  }

  /** Waits until the network has logged on (controller name read) or gone down. */
  public boolean connected() throws Exception
  {
    // Waits up to 120 s for either outcome; it returns true only when a controller name has been
    // read and the network is not down, so a refused logon gives false.
    waitFor(() -> controllerName().length() > 0 || net.isDown(), 120000);
    return controllerName().length() > 0 && !net.isDown();
  }

  public String controllerName()
  {
    // The name is empty until logon has read it from the controller.
    return ((BInfinityDeviceId)net.getNetworkDevice().getDeviceId()).getControllerName();
  }

  /** Waits until the communicator has nothing queued or in transaction. */
  public void idle() throws Exception
  {
    // Throws if the communicator is still busy after 120 s.
    if (!waitFor(() -> net.getDdfCommunicator().isIdle(), 120000)) throw new IllegalStateException("communicator busy");
  }

  /** What the controller stand-in printed so far. */
  public String controllerLog()
  {
    synchronized (log) { return log.toString(); }
  }

  public void close() throws Exception
  {
    // The network is stopped before the process ends. The children are destroyed before the bash
    // parent, and waitFor blocks until the parent has exited.
    net.stop();
    controller.descendants().forEach(ProcessHandle::destroy);
    controller.destroy();
    controller.waitFor();
  }

  /**
   * Checks the condition before the deadline, so a condition that is already true returns true
   * even when ms is 0. It polls every 50 ms and returns false only once the deadline has passed
   * with the condition still false.
   */
  public static boolean waitFor(BooleanSupplier c, long ms) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (!c.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) return false;
      Thread.sleep(50);
    }
    return true;
  }

  static final AtomicInteger COUNT = new AtomicInteger();

  public final BInfinityNetwork net;
  public final Path dir;
  public final Path dataFile;
  final String tty;
  final Process controller;
  final StringBuilder log = new StringBuilder();
}
