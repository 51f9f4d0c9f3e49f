// Stand-in for the Niagara host (javax.baja.file): not Tridium's code, only what this module calls.
package javax.baja.file;

import javax.baja.naming.OrdQuery;

/**
 * The path of a file: {@code !} starts a path in the station home folder, {@code /} an
 * absolute one; any other path is taken in the station home folder too. Names are
 * separated by '/'.
 */
public class FilePath implements OrdQuery
{
  public FilePath(String body) { this.body = body == null ? "" : body.trim(); }

  public String getScheme() { return "file"; }
  public String getBody() { return body; }

  /** The path of the folder holding this one, or null for a root. */
  public FilePath getParent()
  {
    String b = body;
    while (b.length() > 1 && b.endsWith("/")) b = b.substring(0, b.length() - 1);
    if (b.equals("!") || b.equals("/") || b.isEmpty()) return null;
    int slash = b.lastIndexOf('/');
    if (slash < 0) return new FilePath(b.startsWith("!") ? "!" : "");
    if (slash == 0) return new FilePath("/");
    if (slash == 1 && b.startsWith("!")) return new FilePath("!");
    return new FilePath(b.substring(0, slash));
  }

  /** A path for a name in this folder. */
  public FilePath merge(String name)
  {
    if (body.isEmpty() || body.endsWith("/") || body.equals("!")) return new FilePath(body + name);
    return new FilePath(body + "/" + name);
  }

  public boolean equals(Object o) { return o instanceof FilePath && ((FilePath)o).body.equals(body); }
  public int hashCode() { return body.hashCode(); }
  public String toString() { return "file:" + body; }

  private final String body;
}
