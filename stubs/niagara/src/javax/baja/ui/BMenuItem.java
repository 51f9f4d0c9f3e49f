// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

/** An item of a menu that runs a command. */
public class BMenuItem extends BButton
{
  public BMenuItem() {}

  public BMenuItem(Command command) { super(command); }
}
