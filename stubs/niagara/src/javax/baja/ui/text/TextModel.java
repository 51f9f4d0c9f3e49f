// Stand-in for the Niagara host (javax.baja.ui.text): not Tridium's code, only what this module calls.
package javax.baja.ui.text;

/**
 * The lines an editor shows. Safe to read from any thread while another sets them.
 */
public class TextModel
{
  /** The parser of the editor showing this model (a plain one when there is no editor). */
  public TextParser getParser()
  {
    BTextEditor e = editor;
    return e != null && e.getParser() != null ? e.getParser() : new TextParser();
  }

  /** Sets the text through the parser. */
  public void setText(String text) { setLines(getParser().parse(text)); }

  /** Replaces all the lines. */
  public synchronized void setLines(Line[] lines)
  {
    this.lines = lines.clone();
    version++;
    notifyAll();
  }

  public synchronized int getLineCount() { return lines.length; }
  public synchronized Line getLine(int i) { return lines[i]; }

  /** The lines' text joined with '\n'. */
  public synchronized String getText()
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < lines.length; i++)
    {
      if (i > 0) b.append('\n');
      b.append(lines[i]);
    }
    return b.toString();
  }

  /** Counts the times the lines were set (a host can wait for a change with {@link #waitForChange}). */
  public synchronized long getVersion() { return version; }

  /** Waits until the lines are set after the given version, at most the given time; returns the version then. */
  public synchronized long waitForChange(long afterVersion, long timeoutMillis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (version <= afterVersion)
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0) break;
      wait(left);
    }
    return version;
  }

  void setEditor(BTextEditor editor) { this.editor = editor; }

  private volatile BTextEditor editor;
  private Line[] lines = new Line[0];
  private long version;
}
