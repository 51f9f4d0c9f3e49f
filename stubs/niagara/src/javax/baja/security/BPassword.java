// Stand-in for the Niagara host (javax.baja.security): not Tridium's code, only what this module calls.
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A password: a value of its own type, so it is not kept or shown as a plain string. */
public final class BPassword extends BSimple
{
  public static BPassword make(String s) { return new BPassword(s); }

  private BPassword(String s) { this.s = s; }

  /** The password's text, for the log-on that needs it. */
  public String getValue() { return s; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPassword.class);

  private final String s;
}
