// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The border drawn around a pane, kept as the text that describes it. */
public final class BBorder extends BSimple
{
  public static final BBorder DEFAULT = new BBorder("default");

  private BBorder(String s) { this.s = s; }

  public String toString(Context cx) { return s; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);

  private final String s;
}
