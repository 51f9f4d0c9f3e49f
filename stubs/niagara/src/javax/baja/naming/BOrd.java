// Stand-in for the Niagara host (javax.baja.naming): not Tridium's code, only what this module calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object name: queries written {@code scheme:body} and joined with '|'. The stand-in
 * resolves the {@code file:} scheme only (a {@link FilePath} in {@link BFileSystem}); text
 * without a scheme is taken as a file path.
 */
public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s)
  {
    return s == null || s.isEmpty() ? NULL : new BOrd(s);
  }

  public static BOrd make(OrdQuery q) { return make(new OrdQuery[] { q }); }

  public static BOrd make(OrdQuery[] queries)
  {
    StringBuilder b = new StringBuilder();
    for (OrdQuery q : queries)
    {
      if (b.length() > 0) b.append('|');
      b.append(q.getScheme()).append(':').append(q.getBody());
    }
    return make(b.toString());
  }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return s.isEmpty(); }

  /** The queries of the ord, in order; a {@code file:} query is a {@link FilePath}. */
  public OrdQuery[] parse()
  {
    List<OrdQuery> list = new ArrayList<>();
    if (isNull()) return new OrdQuery[0];
    for (String part : s.split("\\|"))
    {
      int colon = part.indexOf(':');
      String scheme = colon < 0 ? "file" : part.substring(0, colon).trim();
      String body = colon < 0 ? part : part.substring(colon + 1);
      if (scheme.equals("file")) list.add(new FilePath(body));
      else list.add(new Query(scheme, body));
    }
    return list.toArray(new OrdQuery[0]);
  }

  /** Resolves the ord to the file it names; UnresolvedException when there is none. */
  public OrdTarget resolve()
  {
    FilePath path = null;
    // Only the last file query counts here; Niagara resolves every query in turn against the
    // previous one's target.
    for (OrdQuery q : parse()) if (q instanceof FilePath) path = (FilePath)q;
    if (path == null) throw new UnresolvedException("cannot resolve " + s);
    BIFile f = BFileSystem.INSTANCE.findFile(path);
    if (f == null) throw new UnresolvedException("file not found: " + s);
    return new OrdTarget(this, (BObject)f);
  }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString(Context cx) { return s; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  /** A query of a scheme the stand-in does not resolve. */
  private static final class Query implements OrdQuery
  {
    Query(String scheme, String body)
    {
      this.scheme = scheme;
      this.body = body;
    }

    public String getScheme() { return scheme; }
    public String getBody() { return body; }
    public String toString() { return scheme + ":" + body; }

    private final String scheme;
    private final String body;
  }

  private final String s;
}
