// Stand-in for the Niagara host (javax.baja.control.ext): not Tridium's code, only what this module calls.
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The proxy ext of a point that proxies nothing. */
public class BNullProxyExt extends BAbstractProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
