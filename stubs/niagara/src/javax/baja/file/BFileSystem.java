// Stand-in for the Niagara host (javax.baja.file): not Tridium's code, only what this module calls.
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.space.BSpace;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's file space: a file path starting with {@code !} (or with no root) is a file
 * under the station home folder ({@code Sys.getStationHome()}), one starting with {@code /}
 * a local file of that absolute path.
 */
public class BFileSystem extends BSpace
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem() { super("file"); }

  /** The local file a path maps to. */
  public File toLocalFile(FilePath path)
  {
    String b = path.getBody();
    if (b.startsWith("/")) return new File(b);
    if (b.startsWith("!")) b = b.substring(1);
    while (b.startsWith("/")) b = b.substring(1);
    return b.isEmpty() ? Sys.getStationHome() : new File(Sys.getStationHome(), b);
  }

  /** The file of the path, or null when there is no such file. */
  public BIFile findFile(FilePath path)
  {
    File f = toLocalFile(path);
    return f.isFile() ? new BLocalFile(path, f) : null;
  }

  /** The file of the path, made (with its folders, empty) when it is not there yet. */
  public BIFile makeFile(FilePath path) throws IOException
  {
    File f = toLocalFile(path);
    File dir = f.getAbsoluteFile().getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make folder " + dir);
    if (!f.exists() && !f.createNewFile()) throw new IOException("cannot make file " + f);
    if (!f.isFile()) throw new IOException("not a file: " + f);
    return new BLocalFile(path, f);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}
