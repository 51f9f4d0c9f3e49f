// Stand-in for the Niagara host (javax.baja.driver): not Tridium's code, only what this module calls.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/** A device of a driver network. */
public abstract class BDevice extends BDriverComponent
{
  /** The network above the device (devices may sit in device folders). */
  public BDeviceNetwork getNetwork()
  {
    for (BComponent c = getParentComponent(); c != null; c = c.getParentComponent())
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    return null;
  }

  /** The type of network the device belongs in. */
  public abstract Type getNetworkType();
}
