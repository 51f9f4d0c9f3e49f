// Stand-in for the Niagara host (javax.baja.ui.event): not Tridium's code, only what this module calls.
package javax.baja.ui.event;

import javax.baja.ui.BWidget;

/**
 * A key event. A key stroke is delivered as pressed, typed (only when the key gives a
 * character) and released. The key code names the key (the usual virtual key numbers,
 * e.g. 10 Enter, 9 Tab, 33/34 page up/down, 37-40 arrows, 112-123 F1-F12); the key char
 * is the character it gives, or {@link #CHAR_UNDEFINED} ((char)-1) for a key without one.
 */
public class BKeyEvent extends BInputEvent
{
  public static final int KEY_PRESSED = 401;
  public static final int KEY_RELEASED = 402;
  public static final int KEY_TYPED = 400;

  public static final char CHAR_UNDEFINED = (char)-1;
  public static final int VK_UNDEFINED = 0;

  public BKeyEvent(int id, BWidget source, int modifiers, int keyCode, char keyChar)
  {
    super(id, source, modifiers);
    this.keyCode = keyCode;
    this.keyChar = keyChar;
  }

  public int getKeyCode() { return keyCode; }
  public char getKeyChar() { return keyChar; }

  public String toString()
  {
    String kind = getId() == KEY_PRESSED ? "pressed" : getId() == KEY_RELEASED ? "released" : "typed";
    return "BKeyEvent[" + kind + " code=" + keyCode + " char=" + (int)keyChar + " mods=" + getModifiers() + "]";
  }

  private final int keyCode;
  private final char keyChar;
}
