// Stand-in for the Niagara host (javax.baja.gx): not Tridium's code, only what this module calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A font, kept as the text that describes it, e.g. "bold italic 20pt Times New Roman". */
public final class BFont extends BSimple
{
  public static BFont make(String s) { return new BFont(s); }

  private BFont(String s) { this.s = s; }

  public boolean equals(Object o) { return o instanceof BFont && ((BFont)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString(Context cx) { return s; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);

  private final String s;
}
