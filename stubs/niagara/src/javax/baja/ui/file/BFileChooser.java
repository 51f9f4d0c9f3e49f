// Stand-in for the Niagara host (javax.baja.ui.file): not Tridium's code, only what this module calls.
package javax.baja.ui.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.space.BSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Lets the user choose a file. There is no dialog: {@link #show()} prints a prompt on
 * standard output and reads the user's answer, one line, from standard input. The answer
 * is a file path: {@code !name} in the station home folder, {@code /name} absolute, any
 * other name in the current directory (the station home folder when none is set). An
 * empty answer or the end of input cancels.
 */
public class BFileChooser extends BObject
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(owner, false); }

  public static BFileChooser makeSave(BWidget owner) { return new BFileChooser(owner, true); }

  protected BFileChooser(BWidget owner, boolean save)
  {
    this.save = save;
    this.confirmOverwrite = save;
  }

  public BOrd getCurrentDirectory() { return currentDirectory; }
  public void setCurrentDirectory(BOrd dir) { currentDirectory = dir; }

  /** When on (the default of a save chooser), choosing a file that exists asks whether to overwrite it. */
  public void setConfirmOverwrite(boolean b) { confirmOverwrite = b; }

  public void addFilter(ExtFileFilter f) { filters.add(f); }

  /** The spaces the user may choose in; the stand-in has only the station's file space. */
  public void setSpaces(BSpace[] spaces) {}

  /**
   * Asks for the file: the ord of the chosen file (a file path), or null when the user
   * cancels. The current directory becomes the chosen file's folder.
   */
  public BOrd show()
  {
    FilePath dir = directory();
    PrintStream out = System.out;
    StringBuilder prompt = new StringBuilder(save ? "Save file" : "Open file");
    if (!filters.isEmpty())
    {
      prompt.append(" [");
      for (int i = 0; i < filters.size(); i++) prompt.append(i > 0 ? "; " : "").append(filters.get(i));
      prompt.append(']');
    }
    prompt.append(" in ").append(dir.getBody()).append(" (! = station home, empty line cancels): ");
    out.print(prompt);
    out.flush();

    String answer = readLine(System.in);
    if (answer == null || answer.trim().isEmpty()) return null;
    FilePath path = resolve(dir, answer.trim());

    if (save && confirmOverwrite && BFileSystem.INSTANCE.findFile(path) != null)
    {
      out.print(path.getBody() + " exists; overwrite it? (y/n): ");
      out.flush();
      String yes = readLine(System.in);
      if (yes == null || !yes.trim().toLowerCase().startsWith("y")) return null;
    }

    FilePath parent = path.getParent();
    if (parent != null) currentDirectory = BOrd.make(parent);
    return BOrd.make(path);
  }

  /** The folder a relative answer is taken in: the current directory (its folder when it names a file). */
  private FilePath directory()
  {
    if (currentDirectory != null && !currentDirectory.isNull())
    {
      for (OrdQuery q : currentDirectory.parse())
      {
        if (!(q instanceof FilePath)) continue;
        FilePath p = (FilePath)q;
        File f = BFileSystem.INSTANCE.toLocalFile(p);
        if (f.isFile() && p.getParent() != null) return p.getParent();
        return p;
      }
    }
    return new FilePath("!");
  }

  private static FilePath resolve(FilePath dir, String answer)
  {
    if (answer.startsWith("file:")) answer = answer.substring(5);
    if (answer.startsWith("!") || answer.startsWith("/")) return new FilePath(answer);
    return (dir.getBody().isEmpty() ? new FilePath("!") : dir).merge(answer);
  }

  /** Reads one line a byte at a time, so nothing after it is taken from the stream; null at its end. */
  private static String readLine(InputStream in)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try
    {
      while (true)
      {
        int c = in.read();
        if (c < 0)
        {
          if (b.size() == 0) return null;
          break;
        }
        if (c == '\n') break;
        if (c != '\r') b.write(c);
      }
    }
    catch (IOException e)
    {
      return null;
    }
    return new String(b.toByteArray(), StandardCharsets.UTF_8);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileChooser.class);

  private final boolean save;
  private boolean confirmOverwrite;
  private BOrd currentDirectory = BOrd.NULL;
  private final List<ExtFileFilter> filters = new ArrayList<>();
}
