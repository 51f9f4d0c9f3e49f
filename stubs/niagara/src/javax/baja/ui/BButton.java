// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

/** A button that runs a command. */
public class BButton extends BWidget
{
  public BButton() {}

  public BButton(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  private Command command;
}
