// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

import javax.baja.util.Lexicon;

/**
 * A user action (a button or menu item runs it). Its label is the lexicon's
 * {@code <id>.label} entry (the id when there is none).
 */
public abstract class Command
{
  protected Command(BWidget owner, Lexicon lex, String id)
  {
    this.owner = owner;
    this.id = id;
    this.label = lex == null ? id : lex.get(id + ".label", id);
  }

  public BWidget getOwner() { return owner; }
  public String getId() { return id; }
  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /**
   * Runs the command as a button does: nothing happens (null) while it is disabled;
   * otherwise doInvoke runs and its failure is thrown to the caller (Workbench shows it).
   */
  public CommandArtifact invoke() throws Exception
  {
    if (!enabled) return null;
    return doInvoke();
  }

  /** The work of the command. */
  public CommandArtifact doInvoke() throws Exception { return null; }

  public String toString() { return label; }

  private final BWidget owner;
  private final String id;
  private final String label;
  private volatile boolean enabled = true;
}
