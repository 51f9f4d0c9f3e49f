// Stand-in for the Niagara host (javax.baja.driver): not Tridium's code, only what this module calls.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nav.BINavNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

/** A driver network: holds devices (and device folders). */
public abstract class BDeviceNetwork extends BDriverComponent
{
  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();

  /** The devices and device folders added to the network. */
  public BINavNode[] getNavChildren()
  {
    List<BINavNode> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      if (!p.isDynamic()) continue;
      Object v = get(p);
      if (v instanceof BDevice || v instanceof BComponent && ((BComponent)v).getType().is(getDeviceFolderType())) list.add((BINavNode)v);
    }
    return list.toArray(new BINavNode[0]);
  }
}
