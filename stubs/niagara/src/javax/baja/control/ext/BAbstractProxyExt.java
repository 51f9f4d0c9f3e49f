// Stand-in for the Niagara host (javax.baja.control.ext): not Tridium's code, only what this module calls.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;

/** The extension of a control point that ties it to a value elsewhere (in a driver's device). */
public abstract class BAbstractProxyExt extends BComponent
{
  /** The point the extension belongs to. */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  /** The point is in use: keep its value up to date. */
  public void subscribe() {}

  /** The point is no longer in use. */
  public void unsubscribe() {}

  /** Writes the value of a writable point; null releases the point to auto. */
  public void write(BStatusValue value) {}
}
