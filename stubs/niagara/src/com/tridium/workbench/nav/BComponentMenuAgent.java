// Stand-in for the Niagara host (com.tridium.workbench.nav): not Tridium's code, only what this module calls.
package com.tridium.workbench.nav;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;

/**
 * Makes the menu Workbench shows for a component in the nav tree. This base gives an
 * empty menu (the stand-in has no views or actions menus); subclasses add their commands.
 * A host gets the menu with doMakeMenu and runs its commands.
 */
public abstract class BComponentMenuAgent extends BObject
{
  public BMenu doMakeMenu(BWidget owner, BObject object, Context cx)
  {
    return new BMenu();
  }
}
