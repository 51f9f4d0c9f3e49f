// Stand-in for the Niagara host (com.tridium.ddf.comm): not Tridium's code, only what this module calls.
package com.tridium.ddf.comm;

/** A frame of bytes received from the field bus. */
public interface IDdfDataFrame
{
  /** The bytes of the frame (may be longer than the frame: see getFrameSize). */
  byte[] getFrameBytes();

  /** Number of bytes in the frame. */
  int getFrameSize();
}
