// Stand-in for the Niagara host (javax.baja.control): not Tridium's code, only what this module calls.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;

/**
 * A point: its out (a status value of the subclass's kind, declared by the subclass),
 * its facets, and a proxy ext that keeps out up to date while the point is subscribed.
 */
public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  /** The point's value and status. */
  public BStatusValue getOut() { return (BStatusValue)get(getProperty("out")); }
  public void setOut(BStatusValue v) { set(getProperty("out"), v, null); }

  /** The point is in use: its proxy ext starts keeping out up to date (polling). */
  public void subscribe() { getProxyExt().subscribe(); }

  /** The point is no longer in use. */
  public void unsubscribe() { getProxyExt().unsubscribe(); }
}
