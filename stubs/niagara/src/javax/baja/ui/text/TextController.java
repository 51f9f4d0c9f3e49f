// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * Handles the keyboard and mouse input of an editor. The stand-in models no editing: the
 * default handlers only consume what they are given (copy and transfer keys included,
 * as there is no clipboard).
 */
public class TextController
{
  /** The editor this controller works for. */
  public BTextEditor getEditor() { return editor; }

  public void keyPressed(BKeyEvent event) {}
  public void keyReleased(BKeyEvent event) {}
  public void keyTyped(BKeyEvent event) { event.consume(); }

  public void mousePressed(BMouseEvent event) {}
  public void mouseEntered(BMouseEvent event) {}
  public void mouseExited(BMouseEvent event) {}
  public void mouseDragged(BMouseEvent event) {}

  void setEditor(BTextEditor editor) { this.editor = editor; }

  private volatile BTextEditor editor;
}
