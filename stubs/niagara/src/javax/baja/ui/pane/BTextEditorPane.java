// Stand-in for the Niagara host (javax.baja.ui.pane): not Tridium's code, only what this module calls.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.text.BTextEditor;

/** A scrolling pane around a text editor of a given size in rows and columns. */
public class BTextEditorPane extends BWidget
{
  public BTextEditorPane() { this("", 24, 80, true); }

  public BTextEditorPane(String text, int rows, int columns, boolean editable)
  {
    this.editor = new BTextEditor(text, editable);
    setChild("editor", editor);
  }

  public BTextEditor getEditor() { return editor; }

  /** Sets when scroll bars show; the stand-in shows none. */
  public void setBorderPolicy(BScrollBarPolicy p) {}

  private final BTextEditor editor;
}
