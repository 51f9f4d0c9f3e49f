// Stand-in for the Niagara host (javax.baja.ui.util): not Tridium's code, only what this module calls.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

/** The lexicon of a class's module, as the user interface reads it (command labels and such). */
public class UiLexicon extends Lexicon
{
  public UiLexicon(Class<?> cls)
  {
    super(cls);
  }
}
