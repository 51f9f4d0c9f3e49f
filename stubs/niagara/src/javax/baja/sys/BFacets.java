// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable map of named values that describe a slot or a point. */
public final class BFacets extends BSimple
{
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String SHOW_MILLISECONDS = "showMilliseconds";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String RANGE = "range";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String k, BObject v) { return make(NULL, k, v); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(make(k1, v1), k2, v2); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3) { return make(make(k1, v1, k2, v2), k3, v3); }

  /** The given facets with one more entry (replacing one of the same name). */
  public static BFacets make(BFacets base, String k, BObject v)
  {
    Map<String, BObject> m = new LinkedHashMap<>(base == null ? NULL.map : base.map);
    m.put(k, v);
    return new BFacets(m);
  }

  /** The entries of both; the second's win. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>(a == null ? NULL.map : a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make(TRUE_TEXT, BString.make(trueText), FALSE_TEXT, BString.make(falseText));
  }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String name) { return map.get(name); }
  public String toString(Context cx) { return map.toString(); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);

  private final Map<String, BObject> map;
}
