// Stand-in for the Niagara host (javax.baja.file): not Tridium's code, only what this module calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file of a file space. */
public interface BIFile
{
  /** Reads the file from its start. */
  InputStream getInputStream() throws IOException;

  /** Writes the file anew (its old content is replaced). */
  OutputStream getOutputStream() throws IOException;
}
