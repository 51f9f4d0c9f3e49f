// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

import javax.baja.ui.BWidget;
import javax.baja.ui.event.BKeyEvent;

/**
 * A text editor: a model (its lines), a parser that makes them, a controller that takes
 * the keyboard input, and a caret. A host delivers input with {@link #processKeyEvent}
 * or {@link #keyStroke}.
 */
public class BTextEditor extends BWidget
{
  public BTextEditor() { this("", true); }

  public BTextEditor(String text, boolean editable)
  {
    setController(new TextController());
    setModel(new TextModel());
    model.setText(text);
  }

  public void setController(TextController c)
  {
    controller = c;
    c.setEditor(this);
  }

  public TextModel getModel() { return model; }

  public void setModel(TextModel m)
  {
    model = m;
    m.setEditor(this);
  }

  public TextParser getParser() { return parser; }
  public void setParser(TextParser p) { parser = p; }

  public TextEditorOptions getOptions() { return options; }

  /** Sets whether the caret blinks; the stand-in draws no caret. */
  public void setCaretBlinking(boolean b) {}

  public Position getCaretPosition() { return caret; }

  /** Moves the caret (a null position leaves it where it is). */
  public void moveCaretPosition(Position p)
  {
    if (p != null) caret = p;
  }

  /** Hands a key event to the controller, by its id. */
  public void processKeyEvent(BKeyEvent e)
  {
    TextController c = controller;
    switch (e.getId())
    {
      case BKeyEvent.KEY_PRESSED: c.keyPressed(e); break;
      case BKeyEvent.KEY_RELEASED: c.keyReleased(e); break;
      case BKeyEvent.KEY_TYPED: c.keyTyped(e); break;
      default: break;
    }
  }

  /**
   * Delivers one key stroke as the keyboard does: pressed, then typed when the key gives
   * a character (keyChar other than CHAR_UNDEFINED), then released.
   */
  public void keyStroke(int modifiers, int keyCode, char keyChar)
  {
    processKeyEvent(new BKeyEvent(BKeyEvent.KEY_PRESSED, this, modifiers, keyCode, keyChar));
    if (keyChar != BKeyEvent.CHAR_UNDEFINED)
      processKeyEvent(new BKeyEvent(BKeyEvent.KEY_TYPED, this, modifiers, BKeyEvent.VK_UNDEFINED, keyChar));
    processKeyEvent(new BKeyEvent(BKeyEvent.KEY_RELEASED, this, modifiers, keyCode, keyChar));
  }

  private volatile TextController controller;
  private volatile TextModel model;
  private volatile TextParser parser = new TextParser();
  private final TextEditorOptions options = new TextEditorOptions();
  private volatile Position caret = new Position(0, 0);
}
