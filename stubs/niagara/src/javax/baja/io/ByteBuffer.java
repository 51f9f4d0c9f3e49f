// Stand-in for the Niagara host (javax.baja.io): not Tridium's code, only what this module calls.
package javax.baja.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** A growable array of bytes. */
public class ByteBuffer
{
  public ByteBuffer() { this(64); }

  public ByteBuffer(int capacity)
  {
    bytes = new byte[Math.max(16, capacity)];
  }

  public void write(byte[] b, int off, int len)
  {
    ensure(count + len);
    System.arraycopy(b, off, bytes, count, len);
    count += len;
  }

  /** Reads the stream to its end into this buffer. */
  public void readToEnd(InputStream in)
    throws IOException
  {
    byte[] chunk = new byte[4096];
    int n;
    while ((n = in.read(chunk)) > 0) write(chunk, 0, n);
  }

  /** A copy of the bytes held. */
  public byte[] getBytes() { return Arrays.copyOf(bytes, count); }

  private void ensure(int n)
  {
    if (n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(n, bytes.length * 2));
  }

  private byte[] bytes;
  private int count;
}
