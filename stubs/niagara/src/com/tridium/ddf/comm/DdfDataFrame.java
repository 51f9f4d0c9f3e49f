// Stand-in for the Niagara host (com.tridium.ddf.comm): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm;

import java.util.Arrays;

/** A frame that a receiver fills byte by byte. */
public class DdfDataFrame
  implements IDdfDataFrame
{
  public DdfDataFrame() { this(256); }

  public DdfDataFrame(int capacity)
  {
    bytes = new byte[Math.max(16, capacity)];
  }

  /** Appends one byte. */
  public synchronized void write(int b)
  {
    if (size == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
    bytes[size++] = (byte)b;
  }

  /** Empties the frame. */
  public synchronized void reset() { size = 0; }

  /** A copy of the frame's bytes, exactly getFrameSize() long. */
  public synchronized byte[] getFrameBytes() { return Arrays.copyOf(bytes, size); }

  public synchronized int getFrameSize() { return size; }

  public String toString() { return new String(getFrameBytes()); }

  private byte[] bytes;
  private int size;
}
