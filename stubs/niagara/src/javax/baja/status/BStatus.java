// Stand-in for the Niagara host (javax.baja.status): not Tridium's code, only what this module calls.
package javax.baja.status;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The status bits of a value: ok when none is set; fault, down, stale, null. */
public final class BStatus extends BSimple
{
  /**
   * This stub defines only four status bits, while Niagara's BStatus also has disabled, alarm,
   * overridden and unacked-alarm bits.
   */
  public static final int FAULT = 1;
  public static final int DOWN = 2;
  public static final int STALE = 4;
  public static final int NULL = 8;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus down = new BStatus(DOWN);
  public static final BStatus stale = new BStatus(STALE);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus DEFAULT = ok;

  private BStatus(int bits) { this.bits = bits; }

  public boolean isOk() { return bits == 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }
  public int hashCode() { return bits; }

  public String toString(Context cx)
  {
    if (bits == 0) return "{ok}";
    StringBuilder sb = new StringBuilder("{");
    if (isFault()) sb.append("fault,");
    if (isDown()) sb.append("down,");
    if (isStale()) sb.append("stale,");
    if (isNull()) sb.append("null,");
    sb.setLength(sb.length() - 1);
    return sb.append('}').toString();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);

  private final int bits;
}
