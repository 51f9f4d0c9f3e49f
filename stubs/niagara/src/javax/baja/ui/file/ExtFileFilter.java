// Stand-in for the Niagara host (javax.baja.ui.file): not Tridium's code, only what this module calls.
package javax.baja.ui.file;

/** A file chooser filter that accepts file names with one of its extensions. */
public class ExtFileFilter
{
  public ExtFileFilter(String description, String[] extensions)
  {
    this.description = description;
    this.extensions = extensions.clone();
  }

  public String toString() { return description + " (*." + String.join(", *.", extensions) + ")"; }

  private final String description;
  private final String[] extensions;
}
