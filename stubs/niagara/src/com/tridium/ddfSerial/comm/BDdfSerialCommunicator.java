// Stand-in for the Niagara host (com.tridium.ddfSerial.comm): not Tridium's code, only what this module calls.
package com.tridium.ddfSerial.comm;

import com.fazecast.jSerialComm.SerialPort;
import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddfSerial.BDdfSerialNetwork;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A communicator on a serial port. When it starts it opens the port its network's
 * serialPortConfig names (jSerialComm: a device path or a pty link works), and closes
 * it when it stops. The input stream is a BufferedInputStream whose read() answers -1
 * when no byte came within the read timeout (50 ms), so receivers can poll it.
 */
public abstract class BDdfSerialCommunicator
  extends BDdfCommunicator
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdfSerialCommunicator.class);

  /** How long a read waits for a byte before it answers -1. */
  public static final int READ_TIMEOUT_MILLIS = 50;

  /** The network the communicator belongs to. */
  public BDdfSerialNetwork getDdfSerialNetwork()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BDdfSerialNetwork)) p = p.getParent();
    return (BDdfSerialNetwork)p;
  }

  /** The port's input (null while the port is closed). */
  public InputStream getSerialInputStream() { return in; }

  /** The port's output (null while the port is closed). */
  public OutputStream getSerialOutputStream() { return out; }

  ////////////////////////////////////////////////////////////////
  // Port
  ////////////////////////////////////////////////////////////////

  protected synchronized void startComm()
    throws Exception
  {
    if (port != null) return;
    BDdfSerialNetwork net = getDdfSerialNetwork();
    if (net == null) throw new IOException("no serial network");
    BSerialHelper cfg = net.getSerialPortConfig();
    String name = cfg.getPortName();
    if (name == null || name.trim().isEmpty()) throw new IOException("no serial port named");

    SerialPort p = SerialPort.getCommPort(name.trim());
    p.setComPortParameters(cfg.getBaudRate(), cfg.getDataBits(), stopBits(cfg.getStopBits()), parity(cfg.getParity()));
    p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, READ_TIMEOUT_MILLIS, 0);
    if (!p.openPort()) throw new IOException("cannot open serial port " + name + " (error " + p.getLastErrorCode() + ")");
    getLog().message("serial port " + name + " open");
    PortInput pin = new PortInput(p);
    port = p;
    portInput = pin;
    in = new BufferedInputStream(pin, 8192);
    out = new PortOutput(p);
  }

  protected synchronized void stopComm()
  {
    SerialPort p = port;
    if (p == null) return;
    port = null;
    if (portInput != null) portInput.closed = true;
    portInput = null;
    in = null;
    out = null;
    p.closePort();
    getLog().message("serial port " + p.getSystemPortPath() + " closed");
  }

  protected boolean isCommOpen() { return port != null; }

  private static int stopBits(int n)
  {
    return n == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT;
  }

  private static int parity(String s)
  {
    if (s == null) return SerialPort.NO_PARITY;
    switch (s.trim().toLowerCase())
    {
      case "odd": return SerialPort.ODD_PARITY;
      case "even": return SerialPort.EVEN_PARITY;
      case "mark": return SerialPort.MARK_PARITY;
      case "space": return SerialPort.SPACE_PARITY;
      default: return SerialPort.NO_PARITY;
    }
  }

  /** The port's bytes; a read with nothing to read within the timeout answers -1. */
  private static final class PortInput
    extends InputStream
  {
    PortInput(SerialPort port) { this.port = port; }

    public int read()
      throws IOException
    {
      byte[] b = new byte[1];
      int n = read(b, 0, 1);
      return n <= 0 ? -1 : b[0] & 0xFF;
    }

    public int read(byte[] b, int off, int len)
      throws IOException
    {
      if (closed) throw new IOException("serial port closed");
      if (len == 0) return 0;
      int n = port.readBytes(b, len, off);
      if (closed) throw new IOException("serial port closed");
      if (n < 0)
      {
        // a pty reports an error while its other end is not open: wait as for a timeout
        try { Thread.sleep(READ_TIMEOUT_MILLIS); } catch (InterruptedException e) { throw new IOException("interrupted"); }
        return -1;
      }
      return n == 0 ? -1 : n;
    }

    public int available()
    {
      if (closed) return 0;
      return Math.max(0, port.bytesAvailable());
    }

    private final SerialPort port;
    volatile boolean closed;
  }

  /** Writes all the bytes given to the port. */
  private static final class PortOutput
    extends OutputStream
  {
    PortOutput(SerialPort port) { this.port = port; }

    public void write(int b)
      throws IOException
    {
      write(new byte[] { (byte)b }, 0, 1);
    }

    public void write(byte[] b, int off, int len)
      throws IOException
    {
      while (len > 0)
      {
        int n = port.writeBytes(b, len, off);
        if (n < 0) throw new IOException("cannot write to serial port " + port.getSystemPortPath());
        off += n;
        len -= n;
      }
    }

    private final SerialPort port;
  }

  private SerialPort port;
  private PortInput portInput;
  private volatile InputStream in;
  private volatile OutputStream out;
}
