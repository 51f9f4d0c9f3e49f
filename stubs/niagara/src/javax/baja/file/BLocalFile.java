// Stand-in for the Niagara host (javax.baja.file): not Tridium's code, only what this module calls.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file of {@link BFileSystem}: a file path and the local file it maps to. */
public class BLocalFile extends BObject implements BIFile
{
  BLocalFile(FilePath path, File file)
  {
    this.path = path;
    this.file = file;
  }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  public OutputStream getOutputStream() throws IOException
  {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) dir.mkdirs();
    return new FileOutputStream(file);
  }

  public String toString(Context cx) { return path.toString(); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);

  private final FilePath path;
  private final File file;
}
