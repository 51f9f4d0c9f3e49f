// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Property;

/** A menu: named items (commands) and separators, in order. */
public class BMenu extends BWidget
{
  public BMenu() {}

  /** Adds an item for the command under the name (a unique name is made when null or taken). */
  public BMenuItem add(String name, Command command)
  {
    BMenuItem item = new BMenuItem(command);
    add(name, item);
    return item;
  }

  /** The commands of the items, in order. */
  public Command[] getCommands()
  {
    List<Command> list = new ArrayList<>();
    for (BMenuItem i : getChildren(BMenuItem.class)) if (i.getCommand() != null) list.add(i.getCommand());
    return list.toArray(new Command[0]);
  }

  /** The command of the item named so, else the command whose id or label is the name; null when none. */
  public Command getCommand(String name)
  {
    Property p = getProperty(name);
    if (p != null && get(p) instanceof BMenuItem) return ((BMenuItem)get(p)).getCommand();
    for (Command c : getCommands()) if (name.equals(c.getId()) || name.equalsIgnoreCase(c.getLabel())) return c;
    return null;
  }
}
