// Stand-in for the Niagara host (javax.baja.gx): not Tridium's code, only what this module calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A colour given by its red, green and blue parts (nothing is drawn with it). */
public final class BColor extends BSimple
{
  public static final BColor black = make(0x000000);
  public static final BColor white = make(0xffffff);
  public static final BColor darkGrey = make(0xa9a9a9);
  public static final BColor cornflowerBlue = make(0x6495ed);

  public static BColor make(int rgb) { return new BColor(rgb & 0xffffff); }

  private BColor(int rgb) { this.rgb = rgb; }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor)o).rgb == rgb; }
  public int hashCode() { return rgb; }
  public String toString(Context cx) { return String.format("#%06x", rgb); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int rgb;
}
