package com.tridium.andoverInfinity.ui.terminal;

import javax.baja.ui.text.TextModel;
import javax.baja.ui.text.TextParser;

/**
 * Text model of the terminal view: the screen's text lines and their format
 * lines become the editor's lines (segments per format run) through the
 * editor's parser.
 */
public class InfinityVt100TextModel extends TextModel
{
  /**
   * Sets the screen: one text line and one format line per row.
   */
  public void setText(String[] lines, String[] formats)
  {
    TextParser p = getParser();
    InfinityVt100TextParser parser = (p instanceof InfinityVt100TextParser) ? (InfinityVt100TextParser) p : defaultParser;
    setLines(parser.parse(lines, formats));
  }

  private final InfinityVt100TextParser defaultParser = new InfinityVt100TextParser();
}
