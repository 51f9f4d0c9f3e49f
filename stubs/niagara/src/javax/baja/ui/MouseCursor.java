// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

/** The shape of the mouse pointer over a widget. */
public final class MouseCursor
{
  public static final MouseCursor normal = new MouseCursor("normal");
  public static final MouseCursor text = new MouseCursor("text");
  public static final MouseCursor hand = new MouseCursor("hand");
  public static final MouseCursor wait = new MouseCursor("wait");

  private MouseCursor(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}
