/*
 * Emulates the VT100 screen of an Infinity command-line session. processByte takes one received
 * character at a time and routes control bytes, escape sequences and text through a small state
 * machine. The results go into the inner ScreenBuffer, whose 24 rows of 80 characters are paired
 * with 24 rows of 80 format cells that record each cell's text attribute or box-drawing marker.
 * Text writes and cursor-move sequences send BInfinityLine updates to the network, and cursor
 * moves also drive insert-mode detection. getMode reads the buffers back through a fixed chain of
 * validators that recognise menu bars, boxes framed by corner markers, bold box titles and button
 * labels, and it returns the first positive mode constant; getRecovery turns a mode into a
 * keystroke string. setNetwork must be called before processByte, clearScreenBuffer or the
 * validators that log, because those dereference the network.
 */
package com.tridium.andoverInfinity.comm;

import com.tridium.andoverInfinity.BInfinityNetwork;

import java.util.StringTokenizer;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * VT100 terminal emulation of the Infinity command line screen.
 * Keeps a 24 x 80 text buffer plus a parallel format buffer and
 * determines the current screen mode from their contents.
 */
public class BVt100 extends BStruct implements Vt100Const
{
    /**
     * Framework type handle, registered through Sys.loadType and returned by getType so the struct
     * can be identified and serialised by the framework.
     */
    public static final Type TYPE = Sys.loadType(BVt100.class);

    /**
     * Parser states kept in the state field; READING_TEXT is both the initial state and the state
     * that every completed or rejected escape sequence returns to.
     */
    private static final int READING_TEXT = 0;
    private static final int READING_ESCAPE_SEQUENCE = 1;
    private static final int POSSIBLE_ESCAPE_SEQUENCE = 2;

    /**
     * True only when the most recent byte recorded while backup mode was active was a carriage
     * return; any other byte recorded in backup mode clears it, and bytes outside backup mode
     * leave it unchanged.
     */
    private boolean backupmodeNewLine = false;
    private ScreenBuffer screenBuffer;
    /**
     * Collects the bytes of the escape sequence being parsed, always starting with the ESC byte;
     * each new ESC replaces it with a fresh buffer, so a partial sequence is dropped.
     */
    private StringBuffer escapeSequence;
    private StringBuffer possibleEscapeSequence;
    private int state;
    /**
     * Write position for incoming text, kept separately from screenBuffer.pos, which is the
     * position reported to callers. Text writes go to line/col, cursor-move sequences set both
     * this pair and pos, and a line feed clamps line to 23.
     */
    private int line = 0;
    /**
     * Target of the last accepted cursor-move sequence. It is the starting point of each
     * BInfinityLine update and the reference for the one-column-step test in insert-mode
     * detection.
     */
    private CursorPosition oldPosition = new CursorPosition(0, 0);
    private int col = 0;
    /**
     * Set by SO and cleared by SI; while it is set, text bytes are treated as box-drawing codes
     * instead of characters.
     */
    private boolean readingGraphics = false;
    /**
     * Cleared at the start of every processByte call, so isBell reports only whether the byte just
     * processed was a bell.
     */
    private boolean bell = false;
    private BInfinityNetwork network;
    /**
     * Format cell written next to every ordinary text character; the attribute escape sequences
     * switch it, and it applies to all text that arrives afterwards.
     */
    private char currentTextMode = NORMAL_TEXT;
    /**
     * Set when a NUL arrives and cleared by the next byte below 128 handled outside an escape
     * sequence, so it survives only into a cursor-move sequence that follows the NUL directly.
     */
    private boolean receivedNullCharacter = false;
    private boolean insertMode = false;
    /**
     * Copy of the cursor position taken when the NUL arrived; a following cursor move back to
     * exactly this position is read as insert mode.
     */
    private CursorPosition insertModeCursorPosition;
    /**
     * Raw bytes collected while the network's backup mode is active, including control bytes;
     * getBackupBytes drains it and initializeBackupBuffer discards it.
     */
    private StringBuffer backup = new StringBuffer();
    /**
     * Number of consecutive cursor moves on one line that each advance exactly one column; when it
     * exceeds 3, insertMode is set.
     */
    private int insertMovesCount = 0;
    /**
     * Set by the first cursor move that stays on the same line as the previous one and cleared by
     * any text byte, so only an unbroken run of cursor moves counts toward insertMovesCount.
     */
    private boolean readyToCheckForInsertMoves = false;

    /**
     * Starts in text mode with a blank screen; the network is still null here, so setNetwork has
     * to follow before any byte is processed.
     */
    public BVt100()
    {
        state = READING_TEXT;
        screenBuffer = new ScreenBuffer();
    }

    public Type getType()
    {
        return TYPE;
    }

    public BInfinityNetwork getNetwork()
    {
        return network;
    }

    public void setNetwork(BInfinityNetwork net)
    {
        this.network = net;
    }

    /**
     * Returns the buffer's own CursorPosition object rather than a copy, so changing it moves the
     * reported cursor; setPosition replaces the object entirely.
     */
    public CursorPosition getCursorPosition()
    {
        return screenBuffer.getPos();
    }

    /**
     * Converts the collected characters with the platform default charset and then starts a new
     * empty buffer, so each recorded byte is handed out once.
     */
    public byte[] getBackupBytes()
    {
        byte[] bytes = backup.toString().getBytes();
        backup = new StringBuffer();
        return bytes;
    }

    public void initializeBackupBuffer()
    {
        backup = new StringBuffer();
    }

    public boolean isBackupmodeNewLine()
    {
        return backupmodeNewLine;
    }

    /**
     * Handles one received character. Backup recording comes first, so every byte is captured,
     * control bytes included. Bell, ESC, SO, SI and NUL are handled next and never reach the state
     * machine; only bytes up to 127 that are not one of these go to the text or escape-sequence
     * case chosen by state.
     */
    public void processByte(char currentByte)
    {
        // Dereferences the network on every call, so setNetwork must have run before the first
        // byte arrives.
        if (network.getBackupModeActive())
        {
            backup.append(currentByte);
            if (currentByte == '\r')
            {
                backupmodeNewLine = true;
            }
            else
            {
                backupmodeNewLine = false;
            }
        }

        // Reset before the bell test, so a bell flag never carries over to the next byte.
        bell = false;
        // Any character set codes or ctrl characters get processed
        // first before the state stuff gets processed.

        // Check for a bell
        if (currentByte == BELL)
        {
            bell = true;
            // A bell from the panel is taken as proof that the session is alive, so the network is
            // marked connected.
            network.setConnected(true);
        }
        else
        {
            // Check for escape character
            if (currentByte == ESC)
            {
                // ESC always starts a new sequence, even in the middle of another one, and the
                // return skips the state machine for this byte.
                state = READING_ESCAPE_SEQUENCE;
                escapeSequence = new StringBuffer();

                escapeSequence.append(currentByte);
                return;
            }
            else
            {
                if (currentByte == SO)
                {
                    // SO and SI change only the graphics flag and leave state alone, so they can
                    // arrive inside an escape sequence without ending it.
                    readingGraphics = true;
                }
                else
                {
                    if (currentByte == SI)
                    {
                        readingGraphics = false;
                    }
                    else
                    {
                        if (currentByte == NUL)
                        {
                            // remember where the null arrived, used for insert mode detection
                            insertModeCursorPosition = screenBuffer.getPos().newCopy();
                            receivedNullCharacter = true;
                            System.out.println("****** received null character-" + insertModeCursorPosition);
                        }
                        else
                        {
                            // Bytes above 127 are dropped without touching the buffers or the
                            // parser state.
                            if (currentByte <= 127)
                            {
                                // Main Logic, send the character
                                // to the buffer based on the state
                                // we are in

                                if (state != READING_ESCAPE_SEQUENCE)
                                {
                                    // Inside an escape sequence the NUL flag is kept, so the
                                    // cursor move that follows can still be compared with the NUL
                                    // position.
                                    receivedNullCharacter = false;
                                }

                                switch(state)
                                {
                                    case READING_TEXT:
                                        // Any text byte breaks a run of cursor moves, so
                                        // insert-move counting has to restart with a fresh
                                        // same-line move.
                                        readyToCheckForInsertMoves = false;

                                        // Graphics mode writes the mapped glyph at line/col,
                                        // advances both col and the reported cursor column, and
                                        // then breaks out before the terminal-mode update, so box
                                        // drawing fires no line update. A graphics byte that
                                        // matches none of the six codes still advances col but
                                        // writes nothing.
                                        if (readingGraphics)
                                        {
                                            // The 'q' and 'x' bytes become a horizontal or
                                            // vertical line in both the text row and the format
                                            // row.
                                            if( currentByte == 'q')
                                            {
                                                screenBuffer.write( HORIZONTAL_LINE , line, col);
                                                screenBuffer.writeFormat( HORIZONTAL_LINE , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                            else
                                            if (currentByte == 'x')
                                            {
                                                screenBuffer.write( VERTICAL_LINE , line, col);
                                                screenBuffer.writeFormat( VERTICAL_LINE , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == LRC)
                                            {
                                                screenBuffer.write( VERTICAL_LINE , line, col);
                                                screenBuffer.writeFormat( LRC , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == URC)
                                            {
                                                screenBuffer.write( VERTICAL_LINE , line, col);
                                                screenBuffer.writeFormat( URC , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == ULC)
                                            {
                                                screenBuffer.write( VERTICAL_LINE , line, col);
                                                screenBuffer.writeFormat( ULC , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == LLC)
                                            {
                                                screenBuffer.write( VERTICAL_LINE , line, col);
                                                screenBuffer.writeFormat( LLC , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                            // col advances on its own here, apart from pos.col,
                                            // which was advanced from its own value above; the two
                                            // stay equal only while no other path moves one of
                                            // them.
                                            col += 1;
                                            break;
                                        }

                                        // Check for line feed
                                        if (currentByte == '\n')
                                        {
                                            // line feed, increment the line
                                            line += 1;
                                            // A line feed moves to column 0 of the next row; the
                                            // row being entered is blanked first, so old content
                                            // on it disappears before new text arrives.
                                            col = 0;

                                            if (line < 24)
                                            {
                                                screenBuffer.clearLine(line);
                                            }
                                            else
                                            {
                                                // Past row 23 the whole grid scrolls up one row and
                                                // writing stays on the last row, so line never
                                                // exceeds 23.
                                                line = 23;
                                                screenBuffer.scrollBufferUp();
                                            }

                                            screenBuffer.getPos().setLine(line);
                                            screenBuffer.getPos().setCol(col);

                                            // always update the whole buffer
                                            for (int i = 0; i < 24; i++)
                                            {
                                                network.fireTerminalUpdated(new BInfinityLine(i, 0, i, 0, getFullLine(i), getFormatLine(i)));
                                            }
                                        }
                                        else
                                        {
                                            // Handle carriage return
                                            if (currentByte == '\r')
                                            {
                                                // Don't do anything
                                            }
                                            else
                                            {
                                                // Send the character to the
                                                // buffer
                                                screenBuffer.write( currentByte, line, col);
                                                // Each ordinary character is written with the
                                                // attribute currently selected by escape sequences,
                                                // so the format row records bold, reverse or normal
                                                // for every cell.
                                                screenBuffer.writeFormat( currentTextMode, line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                        }

                                        // In terminal mode every text byte fires one update that
                                        // spans from the last cursor-move target to the current
                                        // cursor and carries the text and format of the row of
                                        // oldPosition; a line feed reaches this too, after its 24
                                        // full-row updates.
                                        if (network.isTerminalModeActive())
                                        {
                                            BInfinityLine infinityLine = new BInfinityLine(oldPosition.line, oldPosition.col, screenBuffer.getPos().getLine(), screenBuffer.getPos().getCol(), getFullLine(oldPosition.line),
                                                    getFormatLine(oldPosition.line));
                                            network.fireTerminalUpdated(infinityLine);
                                        }

                                        // col advances for every byte that reaches the end of this
                                        // case, line feed and carriage return included.
                                        col += 1;
                                        break;

                                    case READING_ESCAPE_SEQUENCE:

                                        // The whole accumulated sequence is compared after every
                                        // byte, so a recognised sequence ends exactly on the byte
                                        // that completes it.
                                        escapeSequence.append(currentByte);

                                        String sequence = escapeSequence.toString();
                                        // Mode-setting sequences such as cursor-key, column,
                                        // scroll, origin, wraparound, keypad and character-set
                                        // selection are accepted and discarded: each one only
                                        // returns the parser to text.
                                        if (sequence.equals(ESC_CURSOR_MODE_APP_ESC))
                                        {
                                            // Reset to original state
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_CURSOR_MODE_CURSOR_ESC))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_TERM_MODE_ANSI_US))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_TERM_MODE_VT52))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_COLUMN_MODE_132))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_COLUMN_MODE_80))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_SCROLL_MODE_SMOOTH))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_SCROLL_MODE_JUMP))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_SCREEN_MODE_REVERSE))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_SCREEN_MODE_NORMAL))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_ORIGIN_MODE_RELATIVE))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_ORIGIN_MODE_ABSOLUTE))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_WRAPAROUND_ON))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_WRAPAROUND_OFF))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_AUTO_REPEAT_ON))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_AUTO_REPEAT_OFF))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_INTERLACE_ON))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_INTERLACE_OFF))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_US_ASCII))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_INVOKE_G1_CHAR_SET))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_KEYPAD_MODE_NUMERIC))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_KEYPAD_MODE_APPLICATION))
                                        {
                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_ALL_CHAR_ATTR_OFF))
                                        {
                                            // normal mode sequence
                                            currentTextMode = NORMAL_TEXT;

                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_CHAR_ATTR_BOLD))
                                        {
                                            // bold mode sequence
                                            currentTextMode = BOLD_TEXT;

                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals(ESC_CHAR_ATTR_REVERSE))
                                        {
                                            // reverse mode sequence
                                            currentTextMode = REVERSE_TEXT;

                                            state = READING_TEXT;
                                        }
                                        else
                                        if ((escapeSequence.charAt(1) == '[') && (escapeSequence.charAt(escapeSequence.length() - 1) == 'H'))
                                        {
                                            // Possible cursor move sequence
                                            int pos = sequence.indexOf(";");

                                            // A semicolon must follow the bracket, because pos is
                                            // at least 2 only in that case. A sequence such as ESC
                                            // [ H has none, so it ends without moving the cursor.
                                            if (pos > 1)
                                            {
                                                // The numbers are 1-based. For ESC [ 5 ; 1 0 H, pos
                                                // is 3, lineString is "5" and colString is "10", so
                                                // line becomes 4 and col becomes 9.
                                                String lineString = escapeSequence.substring(2, pos);
                                                String colString = escapeSequence.substring(pos + 1, escapeSequence.length() - 1);

                                                try
                                                {
                                                    line = Integer.parseInt(lineString) - 1;
                                                    col = Integer.parseInt(colString) - 1;
                                                }
                                                catch(NumberFormatException nfe)
                                                {
                                                    // state is reset before the break, so a malformed
                                                    // move is logged and dropped and the parser goes
                                                    // back to text; the break leaves the switch, which
                                                    // skips the cursor update and the insert-mode logic.
                                                    state = READING_TEXT;
                                                    network.getLog().error( "detected illegal cursor move escape sequence:" + escapeSequence );
                                                    break;
                                                }

                                                // Both the write position and the reported cursor
                                                // move, so the next text byte lands at the new
                                                // position.
                                                screenBuffer.getPos().setLine(line);
                                                screenBuffer.getPos().setCol(col);

                                                // check for an insert mode move:
                                                // moving right one column at a time in the
                                                // same line more than 3 times in a row
                                                // means insert mode is detected
                                                CursorPosition newCp = new CursorPosition(line, col);
                                                // Insert-mode trace, assuming the count is 0 and the
                                                // previous target is (5,9). A move to (5,10) only
                                                // sets the ready flag, and moves to (5,11), (5,12),
                                                // (5,13) and (5,14) raise the count to 4. A move to
                                                // another line clears both the flag and the count,
                                                // while a same-line move that is not one column to
                                                // the right resets only the count.
                                                if (newCp.line != oldPosition.line)
                                                {
                                                    readyToCheckForInsertMoves = false;
                                                    insertMovesCount = 0;
                                                }
                                                else
                                                {
                                                    if (readyToCheckForInsertMoves)
                                                    {
                                                        if (newCp.col == oldPosition.col + 1)
                                                        {
                                                            insertMovesCount++;
                                                        }
                                                        else
                                                        {
                                                            insertMovesCount = 0;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        readyToCheckForInsertMoves = true;
                                                    }
                                                }

                                                // Once insertMovesCount exceeds 3, insertMode is set
                                                // and stays set until resetInsertMode; the count is
                                                // not reset here, so further one-column moves keep
                                                // the mode set.
                                                if (insertMovesCount > 3)
                                                {
                                                    if (!insertMode)
                                                    {
                                                        network.getLog().trace("detected insert mode");
                                                    }
                                                    System.out.println("detected insert mode");
                                                    insertMode = true;
                                                }

                                                // A NUL followed directly by a cursor move back to
                                                // the NUL position also counts as insert mode. The
                                                // comparison goes through CursorPosition.equals
                                                // between the new target and the copy saved at the
                                                // NUL.
                                                if (receivedNullCharacter)
                                                {
                                                    System.out.println("newPosition:" + newCp);
                                                    if (newCp.equals(insertModeCursorPosition))
                                                    {
                                                        System.out.println("setting insert mode true");
                                                        if (!insertMode)
                                                        {
                                                            network.getLog().trace("detected insert mode");
                                                        }
                                                        insertMode = true;
                                                    }
                                                }

                                                // Fire the change event for an update
                                                if (!newCp.equals(oldPosition))
                                                {
                                                    BInfinityLine infinityLine = new BInfinityLine(oldPosition.line, oldPosition.col, newCp.line, newCp.col, getFullLine(oldPosition.line),
                                                            getFormatLine(oldPosition.line));
                                                    network.fireTerminalUpdated(infinityLine);
                                                }
                                                // The new target becomes the reference for the next
                                                // update and the next one-column-step test.
                                                oldPosition = newCp;
                                            }

                                            state = READING_TEXT;
                                        }
                                        else
                                        if ((escapeSequence.charAt(1) == '[') ? ((escapeSequence.length() > 2) && (currentByte >= '@')) : (currentByte >= '0'))
                                        {
                                            // any other sequence ends at its final character
                                            state = READING_TEXT;
                                        }

                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * False while an escape sequence is being collected, so callers can tell whether the screen
     * has reached a stable point between sequences.
     */
    public boolean isStateReadingText()
    {
        boolean state = false;

        if (this.state == READING_TEXT)
        {
            state = true;
        }
        return state;
    }

    // Extraction methods
    //+-----------------------------------------------------------------------

    public String getFullLine(int lineNumber)
    {
        String returnValue = "";

        if ((lineNumber >= 0) && (lineNumber <= 23))
        {
            returnValue = screenBuffer.stringBuffers[lineNumber].toString();
        }

        return returnValue;
    }

    /**
     * Returns the text between the first column and the last '|', trimmed.
     */
    public String getTextLine(int lineNumber)
    {
        // For example, a row "|R>" followed by spaces and a closing '|' at column 79 gives "R>". A
        // row whose last '|' is at column 0 or 1 gives an empty string, as do rows outside 0..23.
        String returnValue = "";

        if ((lineNumber >= 0) && (lineNumber <= 23))
        {
            String inLine = screenBuffer.stringBuffers[lineNumber].toString();

            int trailingWall = inLine.lastIndexOf("|");

            if (trailingWall > 1)
            {
                returnValue = inLine.substring(1, trailingWall).trim();
            }
        }

        return returnValue;
    }

    /**
     * Returns the 80 format cells of a row, which hold attribute codes for text and corner or line
     * markers for box graphics; it gives an empty string outside 0..23.
     */
    public String getFormatLine(int lineNumber)
    {
        String returnValue = "";

        if ((lineNumber >= 0) && (lineNumber <= 23))
        {
            returnValue = screenBuffer.formatBuffers[lineNumber].toString();
        }

        return returnValue;
    }

    /**
     * Callers pass positions below 80 in normal use; StringBuffer.charAt throws
     * IndexOutOfBoundsException for a position past the end, and the box finders let that
     * exception surface as "not found".
     */
    private static final boolean checkForCharacterInBuffer(StringBuffer formatBuffer, int position, char requireChar)
    {
        boolean state = false;

        if (formatBuffer.charAt(position) == requireChar)
        {
            state = true;
        }
        return state;
    }

    public int getCursorLine()
    {
        return getCursorPosition().getLine();
    }

    public int getCursorCol()
    {
        return getCursorPosition().getCol();
    }

    /**
     * Scans rows 2 through 20 and returns the last one with text between its walls; when none has
     * any, it returns 2, the first row scanned.
     */
    public int lastNonBlankLine()
    {
        int last = 2;
        for (int i = 2; i < 21; i++)
        {
            if (getTextLine(i).length() > 0)
            {
                last = i;
            }
        }
        return last;
    }

    /**
     * Searches upward from row 21 to row 3 for a row whose text between the walls is exactly
     * RPROMPT and returns the lowest such row on screen, or -1; row 2 is never checked.
     */
    public int findLastPromptLine()
    {
        for (int currentLine = 21; currentLine > 2; currentLine--)
        {
            if (getTextLine(currentLine).equals(RPROMPT))
            {
                return currentLine;
            }
        }

        return -1;
    }

    /**
     * Column 3 is the cell right after the three characters "|R>", so this is true only when the
     * cursor sits at an empty prompt position on a prompt row.
     */
    public boolean isCursorOnPrompt()
    {
        if (getFullLine( getCursorLine()).startsWith("|R>") && (getCursorCol()==3))
            return true;
        return false;
    }


    public boolean isLineEmpty( int line )
    {
        if (getTextLine(line).length()==0)
            return true;
        return false;
    }

    public void doDumpScreen()
    {
        screenBuffer.dump();
    }

    /**
     * Runs the validators in a fixed order and returns the first result above zero, so earlier
     * checks win whenever two screens look alike. For example, a "Cursor keys scroll" status line
     * on row 22 makes the result the selection box whatever the rest of the screen holds. Each
     * call recomputes everything from the buffers, and no result is cached.
     */
    public int getMode()
    {
        int validatedMode;

        validatedMode = validateSelectionBox();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateViewEditConnectLogout();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateFileEditSearchCheckTools();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateViewSummaryNoneDefinedDialog();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateBuildingListPleaseWait();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateCursorIsInCommandLineArea();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateOpenAConnectionDialog();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        // Each summary view is tried in turn with the same frame checks, and the id decides which
        // title and column headers are required.
        int viewVariants[] =
                {
                        CURSOR_IS_IN_VIEW_POINTS_SUMMARY, CURSOR_IS_IN_VIEW_INPUTS_SUMMARY, CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY,
                        CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY, CURSOR_IS_IN_VIEW_STRINGS_SUMMARY, CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY,
                        CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY, CURSOR_IS_IN_VIEW_FILES_SUMMARY,
                        CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY, CURSOR_IS_IN_VIEW_INFINET_SUMMARY, CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY,
                        CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY, CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY,
                        CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY
                };

        for (int i = 0; i < viewVariants.length; i++)
        {
            validatedMode = validateView(viewVariants[i]);
            if (validatedMode > 0)
            {
                return validatedMode;
            }
        }

        validatedMode = validateViewMessages();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateLogoutWarningDialog();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateLoginDialog();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateEditUser();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateEditPoint();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateEditFile();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateOpenDialog();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        // The generic yes/no result is refined using the menu bar on row 0 and the record title on
        // row 1, so the same two-button box maps to different modes on different screens.
        validatedMode = validateYesNoDialogBox();
        if (validatedMode > 0)
        {
            // With the View/Edit/Connect/Logout bar, a yes/no box in front of a record titled
            // "Person - " on row 1 becomes the delete-person dialog. Any other box there keeps the
            // generic mode, and an exception from the title lookup also falls back to it.
            if (isLine0ViewEditConnectLogout())
            {
                try
                {
                    if (getBoxTitleText(1, 0, 79).startsWith("Person - "))
                    {
                        if (validatedMode == CURSOR_IS_IN_YES_NO_DIALOG_YES)
                        {
                            return CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_YES;
                        }
                        return CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_NO;
                    }
                }
                catch (Exception e)
                {
                }
                return validatedMode;
            }
            else
            {
                // Without the main menu bar, the yes/no box is reported as belonging to the file
                // editor.
                if (validatedMode == CURSOR_IS_IN_YES_NO_DIALOG_YES)
                {
                    return CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_YES;
                }
                else
                {
                    return CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_NO;
                }
            }
        }

        // A one-button box under the main menu bar keeps the generic OK mode. Under any other bar
        // validateSearch runs first, since search and edit-error dialogs also show one button;
        // here any non-zero search result wins, and otherwise the file OK mode is returned.
        validatedMode = validateOKDialogBox();
        if (validatedMode > 0)
        {
            if (isLine0ViewEditConnectLogout())
            {
                return validatedMode;
            }

            validatedMode = validateSearch();
            if (validatedMode != 0)
            {
                return validatedMode;
            }
            return CURSOR_IS_IN_FILE_OK_DIALOG_BOX;
        }

        validatedMode = validateEditPerson();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateSearch();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateEditController();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateControllerOptions();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        validatedMode = validateSaveOrReloadInfinet();
        if (validatedMode > 0)
        {
            return validatedMode;
        }

        // Reached only when every validator returned zero or less.
        return CURSOR_LOCATION_UNKNOWN;
    }

    /**
     * Replaces a whole text row: characters past the end of value become spaces and anything
     * beyond column 79 is ignored, so "abc" gives "abc" followed by 77 spaces. These setters
     * change only the text or format row named, not the parser state.
     */
    public void setContentLine(int lineNumber, String value)
    {
        screenBuffer.setContentLine(lineNumber, value);
    }

    public void setFormatLine(int lineNumber, String value)
    {
        screenBuffer.setFormatLine(lineNumber, value);
    }

    /**
     * Replaces the cursor object itself, so a CursorPosition obtained earlier from
     * getCursorPosition no longer tracks the screen.
     */
    public void setPosition(CursorPosition pos)
    {
        screenBuffer.setPos(pos);
    }

    public String screenBufferToString()
    {
        return screenBuffer.toString();
    }

    /**
     * Checks columns firstSpace through 78 for spaces; column 79 is skipped because it holds the
     * right wall. It prints the first column that is not a space and returns false.
     */
    private final boolean checkForSpaces(int rowToDump, int firstSpace)
    {
        for (int i = firstSpace; i < 79; i++)
        {
            if (screenBuffer.stringBuffers[rowToDump].charAt(i) != ' ')
            {
                System.out.println("col" + i + ":" + "expecting space, but instead found " + screenBuffer.stringBuffers[rowToDump].charAt(i));
                return false;
            }
        }
        return true;
    }

    /**
     * Consistency check of a command window: rows 2 to 20 need walls at columns 0 and 79, the
     * cursor row must be blank from the cursor to column 78, and rows below the cursor must be
     * blank from column 1.
     */
    public boolean integrityCheck()
    {
        boolean valid = true;

        // Only the command-line mode is checked; every other mode reports true without looking at
        // the screen.
        if (getMode() == CURSOR_IS_IN_COMMAND_LINE_AREA)
        {
            for (int i = 2; i < 21; i++)
            {
                // check if the first character is a side wall
                if (screenBuffer.stringBuffers[i].charAt(0) != VERTICAL_LINE) return false;

                // check if the last character is a side wall
                if (screenBuffer.stringBuffers[i].charAt(79) != VERTICAL_LINE) return false;

                // check that everything after the cursor is spaces
                if (i == getCursorLine())
                {
                    valid = checkForSpaces(i, getCursorCol());
                    if (valid == false) return false;
                }

                // lines below the cursor should only hold spaces after the left wall
                if (i > getCursorLine())
                {
                    valid = checkForSpaces(i, 1);
                    if (valid == false) return false;
                }
            }
        }
        return true;
    }

    public ScreenBuffer screenBuffer()
    {
        return screenBuffer;
    }

    /**
     * The title is the span from the first to the last "B" cell in row 1's format row. After the
     * "Command Window - " prefix is cut off, one token is returned as is, and for two tokens the
     * second is returned: "Command Window - NET1 IC5" gives "IC5". Any other count, another mode
     * or a missing title gives null.
     */
    public String parseInfinetControllerNameFromLine1()
    {
        if ( getMode()!=CURSOR_IS_IN_COMMAND_LINE_AREA) return null;

        final String fullLine1 = getFullLine(1);
        final String line1Format = getFormatLine(1);
        int titlePosition = line1Format.indexOf("B");
        int titleEndLine = line1Format.lastIndexOf("B");

        if (titlePosition == -1)
        {
            return null;
        }

        String title = fullLine1.substring(titlePosition, titleEndLine + 1);
        if (title.indexOf("Command Window") == -1)
            return null;

        // The cut is by prefix length, which assumes the title starts with the prefix; the indexOf
        // test above only checks that it is present somewhere.
        StringTokenizer st = new StringTokenizer(title.substring("Command Window - ".length()).trim());

        if (st.countTokens() == 1) return st.nextToken();
        if (st.countTokens() == 2)
        {
            st.nextToken();
            return st.nextToken();
        }

        return null;
    }

    /**
     * Same title parsing as parseInfinetControllerNameFromLine1, but it returns the first token,
     * so "Command Window - NET1 IC5" gives "NET1". Null is returned outside command-line mode or
     * when no title is found.
     */
    public String parseNetworkControllerNameFromLine1()
    {
        if ( getMode()!=CURSOR_IS_IN_COMMAND_LINE_AREA) return null;

        final String fullLine1 = getFullLine(1);
        final String line1Format = getFormatLine(1);
        int titlePosition = line1Format.indexOf("B");
        int titleEndLine = line1Format.lastIndexOf("B");

        if (titlePosition == -1)
        {
            return null;
        }

        String title = fullLine1.substring(titlePosition, titleEndLine + 1);
        if (title.indexOf("Command Window") == -1)
            return null;

        StringTokenizer st = new StringTokenizer(title.substring("Command Window - ".length()).trim());

        if (st.countTokens() > 0)
        {
            return st.nextToken();
        }

        return null;
    }

    /**
     * True when the command window title has exactly one token after the prefix, as in "Command
     * Window - NET1"; a second token, as with an Infinet controller, makes it false. It throws
     * when not in command-line mode or when row 1 has no "B" cells.
     */
    public boolean isRootController() throws Exception
    {
        if ( getMode()!=CURSOR_IS_IN_COMMAND_LINE_AREA)
            throw new Exception("Not in command line mode");

        final String line1Format = getFormatLine(1);
        int titlePosition = line1Format.indexOf("B");
        int titleEndLine = line1Format.lastIndexOf("B");

        if ((titlePosition < 0) || (titleEndLine < 0))
        {
            throw new Exception("can't determine title area");
        }

        String title = getFullLine(1).substring(titlePosition, titleEndLine + 1).trim();

        StringTokenizer st = new StringTokenizer(title.substring("Command Window - ".length()));

        if (st.countTokens() == 1)
            return true;
        return false;
    }

    /**
     * Main menu bar test: VIEW must start at column 0 of row 0, while EDIT, "Connect" and "Logout"
     * may appear anywhere on that row.
     */
    private final boolean isLine0ViewEditConnectLogout()
    {
        // Check for global menu
        String firstLine = getFullLine(0);

        if ((firstLine.indexOf(VIEW) == 0) &&
                (firstLine.indexOf(EDIT) != -1) &&
                (firstLine.indexOf("Connect") != -1) &&
                (firstLine.indexOf("Logout") != -1))
        {
            return true;
        }

        return false;
    }

    /**
     * File-editor menu bar test: FILE must start at column 0 of row 0, and EDIT, SEARCH, "Check"
     * and TOOLS must all appear somewhere on that row.
     */
    private final boolean isLine0FileEditSearchCheckTools()
    {
        String line0 = getFullLine(0);

        if ((line0.indexOf(FILE) == 0) &&
                (line0.indexOf(EDIT) != -1) &&
                (line0.indexOf(SEARCH) != -1) &&
                (line0.indexOf("Check") != -1) &&
                (line0.indexOf(TOOLS) != -1))
        {
            return true;
        }

        return false;
    }

    /**
     * True when row 1 is a full-width box header, with its upper-left corner at column 0 and
     * upper-right corner at column 79, whose bold title contains "Command Window - "; any failed
     * header check counts as false.
     */
    private final boolean isLine1Command()
    {
        String line1BoxTitle;
        try
        {
            line1BoxTitle = getBoxTitleText(1, 0, 79);
        }
        catch (Exception e)
        {
            return false;
        }
        if (line1BoxTitle.indexOf("Command Window - ") != -1)
        {
            return true;
        }

        return false;
    }

    /**
     * A point or system-variable record may have its title box at column 2 or at column 0 of row
     * 2. The inset form is tried first with errors ignored, then the full-width form, whose
     * exception reaches the caller.
     */
    private final boolean isLine2Point() throws Exception
    {
        try
        {
            final String line2;
            line2 = getBoxTitleText(2, 2, 79);

            if (line2.indexOf("Point - ") != -1)
            {
                return true;
            }
            if (line2.indexOf("System Variable - ") != -1)
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }

        final String line2;
        line2 = getBoxTitleText(2, 0, 79);

        if (line2.indexOf("Point - ") != -1)
        {
            return true;
        }
        if (line2.indexOf("System Variable - ") != -1)
        {
            return true;
        }

        return false;
    }

    /**
     * These row-2 tests need a full-width header box on row 2 and throw when its corners are
     * missing; callers catch the exception as "not this screen".
     */
    private final boolean isLine2Logs() throws Exception
    {
        final String line2;
        line2 = getBoxTitleText(2, 0, 79);

        if (line2.indexOf("Logs - ") != -1)
            return true;

        return false;
    }

    private final boolean isLine2File() throws Exception
    {
        final String line2;
        line2 = getBoxTitleText(2, 0, 79);

        if (line2.indexOf("File - ") != -1)
            return true;

        return false;
    }

    private final boolean isLine2Triggers() throws Exception
    {
        final String line2;
        line2 = getBoxTitleText(2, 0, 79);

        if (line2.indexOf("Triggers - ") != -1)
            return true;

        return false;
    }

    /**
     * Recognises the messages window header on row 2: the span between the first and last "B"
     * format cells must contain "Messages", the horizontal-line cells must run from column 2 up to
     * the title and from after the title to column 78, and the text row must end with "-|".
     */
    private final boolean isLine2Messages()
    {
        String line2 = getFullLine(2);
        String format2 = getFormatLine(2);

        int leftWall = format2.indexOf("B");
        int rightWall = format2.lastIndexOf("B");

        if (leftWall == -1)
        {
            return false;
        }

        String line2BoxTitle = line2.substring(leftWall, rightWall + 1);

        if (line2BoxTitle.indexOf("Messages") == -1)
        {
            return false;
        }

        else
        {
            if (format2.startsWith(""))
            {
                StringBuffer line2Buffer = new StringBuffer(line2);

                for (int i = 2; i < leftWall; i++)
                {
                    if (line2Buffer.charAt(i) != HORIZONTAL_LINE)
                    {
                        return false;
                    }
                }

                for (int i = rightWall + 1; i < 79; i++)
                {
                    if (line2Buffer.charAt(i) != HORIZONTAL_LINE)
                    {
                        return false;
                    }
                }

                if (line2.endsWith("-|") == false)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True when the header row has corners exactly at the two columns and no bold title between
     * them, that is, a plain frame line. It throws when the corners are not where expected.
     */
    private final boolean isLineAllGraphics( int row, int startAtCol, int endAtcol) throws Exception
    {
        final String titleText = getBoxTitleText(row, startAtCol, endAtcol);

        if (titleText.length() == 0)
            return true;

        return false;
    }

    /**
     * Box search from the current cursor; see the two-argument form.
     */
    private final MarkerPosition[] findSurroundingBox() throws Exception
    {
        return findSurroundingBox(getCursorLine(), getCursorCol());
    }

    /**
     * Finds the box around (row, col) from format markers and returns its corners in the order
     * top-left, top-right, bottom-left, bottom-right. For example, a cursor at (10,30) inside a
     * titled dialog framed at rows 8 to 15 and columns 20 to 60 gives (8,20), (8,60), (15,20) and
     * (15,60). Every failure throws an Exception with a message instead of returning null.
     */
    private final MarkerPosition[] findSurroundingBox( int row, int col) throws Exception
    {
        int topLeftRow = -1;
        int topRightRow = -1;
        int bottomLeftRow = -1;
        int bottomRightRow = -1;

        int topLeftCol = -1;
        int topRightCol = -1;
        int bottomLeftCol = -1;
        int bottomRightCol = -1;

        // A cursor on the menu bar is searched from (2,2) instead, which lands in the window under
        // the bar.
        if (row == 0)
        {
            row = 2;
            col = 2;
        }

        // look for left side
        topLeftCol = lookForLeftSide(row, col);

        // A left wall at column 0 means a full-width window, so the right wall is taken to be
        // column 79 without searching.
        if (topLeftCol == 0)
        {
            topRightCol = 79;
        }
        else
        {
            topRightCol = lookForRightSide(row, col);
        }

        if ((topLeftCol != -1) && (topRightCol != -1) && (topLeftCol < topRightCol))
        {
            // Top and bottom are searched in the left wall's column: the nearest upper-left corner
            // at or above the row, and the nearest lower-left corner at or below it.
            topLeftRow = lookForTopLine(row, topLeftCol);
            bottomLeftRow = lookForBottomLine(row, topLeftCol);

            if ((topLeftRow != -1) && (bottomLeftRow != -1))
            {
                if (topLeftRow >= bottomLeftRow)
                {
                    throw new Exception("Invalid Box Coordinate");
                }
                else
                {
                    bottomLeftCol = topLeftCol;
                    topRightRow = topLeftRow;
                    bottomRightRow = bottomLeftRow;
                    bottomRightCol = topRightCol;

                    // The right-hand search only looks for a wall under some upper-right corner,
                    // so the four corners are checked here to prove the walls belong to one box.
                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topLeftCol, ULC) != true)
                    {
                        throw new Exception("upper left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topRightCol, URC) != true)
                    {
                        throw new Exception("upper right corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomLeftRow], bottomLeftCol, LLC) != true)
                    {
                        throw new Exception("bottom left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomRightRow], bottomRightCol, LRC) != true)
                    {
                        throw new Exception("bottom right corner invalid");
                    }

                    String title = getBoxTitleText(topLeftRow, topLeftCol, topRightCol);

                    // An untitled box that is not full width is treated as a part inside a larger
                    // box, so the search starts again from the row just above its top in the same
                    // column. This repeats until a titled or full-width box is found or a search
                    // step throws.
                    if (title.length() == 0)
                    {
                        // untitled inner box, look for the enclosing one
                        if ((topLeftCol != 0) || (topRightCol != 79))
                        {
                            return findSurroundingBox(topLeftRow - 1, col);
                        }
                    }

                    MarkerPosition topLeft = new MarkerPosition(topLeftRow, topLeftCol);
                    MarkerPosition topRight = new MarkerPosition(topRightRow, topRightCol);
                    MarkerPosition bottomLeft = new MarkerPosition(bottomLeftRow, bottomLeftCol);
                    MarkerPosition bottomRight = new MarkerPosition(bottomRightRow, bottomRightCol);

                    MarkerPosition positions[] = new MarkerPosition[]{topLeft, topRight, bottomLeft, bottomRight};

                    return positions;
                }
            }
            else
            {
                throw new Exception("Box Not Found");
            }
        }
        else
        {
            throw new Exception("Box Not Found");
        }
    }

    /**
     * Reads the bold title of a box header on a row. The first upper-left corner at or after
     * startAt must be exactly at startAt, and the first upper-right corner after it must be
     * exactly at endAt, otherwise it throws. The result is the text under the first run of
     * BOLD_TEXT cells after startAt, or an empty string when that run is missing or starts beyond
     * endAt.
     */
    private final String getBoxTitleText( int row, int startAt, int endAt) throws Exception
    {
        if ((row < 0) || (row > 23))
        {
            throw new Exception("line number out of range");
        }

        int firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt, ULC);

        if (firstTile != startAt)
        {
            throw new Exception("not a box header line");
        }

        firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt, URC);

        if (firstTile != endAt)
        {
            throw new Exception("not a box header line");
        }

        firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt + 1, BOLD_TEXT);

        if ((firstTile == -1) || (firstTile > endAt))
        {
            return "";
        }
        else
        {
            int lastTile = firstTile;

            while (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], lastTile, BOLD_TEXT) && (lastTile < 80))
            {
                lastTile++;
            }

            return screenBuffer.stringBuffers[row].substring(firstTile, lastTile);
        }
    }

    /**
     * Linear search from startAt to the end of the buffer; returns -1 when the character is absent
     * or startAt is at or past the end.
     */
    private static final int firstIndexOf( StringBuffer sb, int startAt, char character)
    {
        for (int position = startAt; position < sb.length(); position++)
        {
            if (sb.charAt(position) == character)
            {
                return position;
            }
        }

        return -1;
    }

    /**
     * Uses the same box search as findSurroundingBox but without climbing to enclosing boxes, and
     * returns the trimmed text on the cursor row between the box's walls. For a cursor inside a
     * small untitled box showing "| Cancel |" it returns "Cancel". A titled box, or any failed
     * corner check, throws instead.
     */
    private final String getButtonName() throws Exception
    {
        int row = getCursorLine();
        int col = getCursorCol();

        int topLeftRow = -1;
        int topRightRow = -1;
        int bottomLeftRow = -1;
        int bottomRightRow = -1;

        int topLeftCol = -1;
        int topRightCol = -1;
        int bottomLeftCol = -1;
        int bottomRightCol = -1;

        if (row == 0)
        {
            row = 2;
            col = 2;
        }

        // look for left side
        topLeftCol = lookForLeftSide(row, col);

        if (topLeftCol == 0)
        {
            topRightCol = 79;
        }
        else
        {
            topRightCol = lookForRightSide(row, col);
        }

        if ((topLeftCol != -1) && (topRightCol != -1) && (topLeftCol < topRightCol))
        {
            topLeftRow = lookForTopLine(row, topLeftCol);
            bottomLeftRow = lookForBottomLine(row, topLeftCol);

            if ((topLeftRow != -1) && (bottomLeftRow != -1))
            {
                if (topLeftRow >= bottomLeftRow)
                {
                    throw new Exception("Invalid Box Coordinate");
                }
                else
                {
                    bottomLeftCol = topLeftCol;
                    topRightRow = topLeftRow;
                    bottomRightRow = bottomLeftRow;
                    bottomRightCol = topRightCol;

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topLeftCol, ULC) != true)
                    {
                        throw new Exception("upper left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topRightCol, URC) != true)
                    {
                        throw new Exception("upper right corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomLeftRow], bottomLeftCol, LLC) != true)
                    {
                        throw new Exception("bottom left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomRightRow], bottomRightCol, LRC) != true)
                    {
                        throw new Exception("bottom right corner invalid");
                    }

                    String title = getBoxTitleText(topLeftRow, topLeftCol, topRightCol);

                    // Buttons are untitled boxes, so a box with a title means the cursor is not on
                    // a button; callers catch this exception and fall back to a more general mode.
                    if (title.length() != 0)
                    {
                        throw new Exception("button has a title");
                    }
                    else
                    {
                        String buttonName = getFullLine(row).substring(topLeftCol + 1, topRightCol).trim();

                        return buttonName;
                    }
                }
            }
            else
            {
                throw new Exception("Top/Bottom of button box Not Found");
            }
        }
        else
        {
            throw new Exception("Left/Right of button box Not Found");
        }
    }

    /**
     * Scans left from col for a vertical-line cell on the row whose column has an upper-left
     * corner on some row above, down to row 1 but never row 0, and whose top line reaches col. It
     * returns that column, or -1.
     */
    private final int lookForLeftSide( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }

        // looking for a '|' whose column starts with an 'l' corner above
        int topLeftCol = -1;

        for (int i = col; i > -1; i--)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], i, VERTICAL_LINE))
            {
                for (int j = row; j > 0; j--)
                {
                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], i, ULC))
                    {
                        // find the right end of this box top line
                        int find = i;

                        // Finds where the candidate box's top line ends. When no upper-right
                        // corner follows, find stops at 79, so the candidate is accepted for any
                        // col up to 79.
                        for (int k = i; k < 80; k++)
                        {
                            find = k;
                            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], k, URC))
                            {
                                // found the end
                                break;
                            }
                        }

                        if (find >= col)
                        {
                            topLeftCol = i;

                            return topLeftCol;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns the first vertical-line cell at or right of col whose column has an upper-right
     * corner somewhere above, down to row 1; it does not check that this belongs to the same box
     * as the left wall, which the corner checks in the callers cover. Returns -1 for an invalid
     * start or when none is found.
     */
    private final int lookForRightSide( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }
        else
        {
            if (col > 79)
            {
                return -1;
            }
        }

        // looking for a '|' whose column has a 'k' corner above
        int nums = 80;

        for (int i = col; i < nums; i++)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], i, VERTICAL_LINE))
            {
                for (int j = row; j > 0; j--)
                {
                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], i, URC))
                    {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Nearest upper-left corner in the column at or above the row, stopping at row 1; row 0 is
     * never examined.
     */
    private final int lookForTopLine( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }

        // looking for an 'l' corner
        for (int i = row; i > 0; i--)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[i], col, ULC))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Nearest lower-left corner in the column at or below the row, searching through row 23.
     */
    private final int lookForBottomLine( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }

        // looking for an 'm' corner
        for (int i = row; i < 24; i++)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[i], col, LLC))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first row after the given one with non-blank text in columns 1 to 78, or -1;
     * callers must handle -1 before using the result as a row.
     */
    private final int getNextNonBlankLine( int row)
    {
        if (row > screenBuffer.stringBuffers.length - 1)
        {
            return -1;
        }

        for (int i = row + 1; i < screenBuffer.stringBuffers.length; i++)
        {
            String lineText = getFullLine(i).substring(1, 79).trim();

            if (lineText.length() > 0)
            {
                return i;
            }
        }

        return -1;
    }

    // bunch of validators:
    //------------------------------------------------------------------------

    private final int validateViewEditConnectLogout()
    {
        if (isLine0ViewEditConnectLogout())
        {
            if (getCursorPosition().getLine() == 0)
            {
                return CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT;
            }

            String format0 = getFormatLine(0);

            int startOfMenuItem = format0.indexOf(NORMAL_TEXT);

            if (startOfMenuItem == -1)
            {
                return 0;
            }

            int endOfMenuItem = startOfMenuItem;

            // The run is cut at column 80 so a run that reaches the end of the row cannot index
            // past it.
            while ((endOfMenuItem < 80) && (format0.charAt(endOfMenuItem) == NORMAL_TEXT))
            {
                endOfMenuItem++;
            }

            String menuItem = getFullLine(0).substring(startOfMenuItem, endOfMenuItem);

            if (menuItem.equals(VIEW))
            {
                return CURSOR_IS_IN_VIEW_MENU_PULL_DOWN;
            }

            if (menuItem.equals(EDIT))
            {
                return CURSOR_IS_IN_EDIT_MENU_PULL_DOWN;
            }
        }

        return 0;
    }

    /**
     * File-editor counterpart of the check above: a cursor on row 0 means that bar is active, and
     * the NORMAL_TEXT run on row 0 selects the FILE, EDIT, SEARCH or TOOLS pull-down mode.
     */
    private final int validateFileEditSearchCheckTools()
    {
        if (isLine0FileEditSearchCheckTools())
        {
            if (getCursorPosition().getLine() == 0)
            {
                return CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS;
            }

            String format0 = getFormatLine(0);

            int startOfMenuItem = format0.indexOf(NORMAL_TEXT);

            if (startOfMenuItem == -1)
            {
                return 0;
            }

            int endOfMenuItem = startOfMenuItem;

            while ((endOfMenuItem < 80) && (format0.charAt(endOfMenuItem) == NORMAL_TEXT))
            {
                endOfMenuItem++;
            }

            String menuItem = getFullLine(0).substring(startOfMenuItem, endOfMenuItem);

            if (menuItem.equals(FILE))
            {
                return CURSOR_IS_IN_EDIT_FILE_FILE_MENU_PULL_DOWN;
            }

            if (menuItem.equals(EDIT))
            {
                return CURSOR_IS_IN_EDIT_FILE_EDIT_MENU_PULL_DOWN;
            }

            if (menuItem.equals(SEARCH))
            {
                return CURSOR_IS_IN_EDIT_FILE_SEARCH_MENU_PULL_DOWN;
            }

            if (menuItem.equals(TOOLS))
            {
                return CURSOR_IS_IN_EDIT_FILE_TOOLS_MENU_PULL_DOWN;
            }
        }

        return 0;
    }

    /**
     * A "Command Window - " title on row 1 plus the corners of the box around the cursor pick one
     * of three layouts: full screen from row 1 to 21 under the main bar, or the upper (rows 1 to
     * 8) or lower (rows 9 to 21) half of a split window. The main bar is required only for the
     * full-screen layout.
     */
    private final int validateCursorIsInCommandLineArea()
    {
        try
        {
            if (isLine1Command())
            {
                MarkerPosition[] boxPoints = findSurroundingBox();

                // full screen command window below the menu bar
                if (isLine0ViewEditConnectLogout() &&
                        boxPoints[0].line == 1 &&
                        boxPoints[0].column == 0 &&
                        boxPoints[1].line == 1 &&
                        boxPoints[1].column == 79 &&
                        boxPoints[2].line == 21 &&
                        boxPoints[2].column == 0 &&
                        boxPoints[3].line == 21 &&
                        boxPoints[3].column == 79)
                {
                    return CURSOR_IS_IN_COMMAND_LINE_AREA;
                }

                // upper half of a split command window
                if (boxPoints[0].line ==  1 &&
                        boxPoints[0].column ==  0 &&
                        boxPoints[1].line == 1 &&
                        boxPoints[1].column == 79 &&
                        boxPoints[2].line == 8 &&
                        boxPoints[2].column == 0 &&
                        boxPoints[3].line == 8 &&
                        boxPoints[3].column == 79)
                {
                    return CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_CMDLINE_AREA;
                }

                // lower half of a split command window
                if (boxPoints[0].line == 9 &&
                        boxPoints[0].column == 0 &&
                        boxPoints[1].line == 9 &&
                        boxPoints[1].column == 79 &&
                        boxPoints[2].line == 21 &&
                        boxPoints[2].column == 0 &&
                        boxPoints[3].line == 21 &&
                        boxPoints[3].column == 79)
                {
                    return CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_EDITOR_AREA;
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

    /**
     * Classifies a dialog by the title of the box around the cursor. Whether the dialog is a
     * save-as or an open depends on whether a record title box is already shown on row 1 or 2
     * behind it, and which menu bar is on row 0 separates the main screen from the tools screen.
     * Unmatched titles and any exception give 0.
     */
    private final int validateOpenDialog()
    {
        try
        {

            MarkerPosition[] boxPoints = findSurroundingBox();

            String title = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);

            if (title.indexOf("Open a User") != -1)
            {
                try
                {
                    final String line2;
                    line2 = getBoxTitleText(2, 0, 79);

                    // A user record titled on row 2 turns the dialog into save-as, but only under
                    // the main bar; without that bar the result is 0. Any lookup failure leaves
                    // the open-user mode.
                    if (line2.startsWith("User - "))
                    {
                        if (isLine0ViewEditConnectLogout() == false)
                        {
                            return 0;
                        }
                        else
                        {
                            return CURSOR_IS_IN_EDIT_USER_SAVE_AS_DIALOG;
                        }
                    }

                    return CURSOR_IS_IN_EDIT_USERS_OPEN_USER_DIALOG;
                }
                catch (Exception e)
                {

                }
                return CURSOR_IS_IN_EDIT_USERS_OPEN_USER_DIALOG;
            }
            else
            {
                if (title.indexOf("Open a Point") != -1)
                {
                    if (isLine0ViewEditConnectLogout())
                    {
                        try
                        {
                            final String line2;
                            // Point records here are looked for in a header box starting at column
                            // 2, the inset form that isLine2Point also accepts.
                            line2 = getBoxTitleText(2, 2, 79);

                            if (line2.startsWith("Point - "))
                            {
                                return CURSOR_IS_IN_EDIT_POINT_SAVE_AS_DIALOG;
                            }
                            return CURSOR_IS_IN_EDIT_POINT_OPEN_POINT_DIALOG;
                        }
                        catch (Exception e)
                        {

                        }

                        return CURSOR_IS_IN_EDIT_POINT_OPEN_POINT_DIALOG;
                    }
                    else
                    {
                        try
                        {
                            final String line2;
                            line2 = getBoxTitleText(2, 2, 79);

                            if (line2.startsWith("Point - "))
                            {
                                return CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG;
                            }
                            return CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG;

                        }
                        catch (Exception e)
                        {

                        }

                        return CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG;
                    }
                }
                else
                {
                    if (title.indexOf("Open a System Variable") != -1)
                    {
                        if (isLine0ViewEditConnectLogout())
                        {
                            return CURSOR_IS_IN_EDIT_POINT_OPEN_SYSTEM_VAR_DIALOG;
                        }
                        else
                        {
                            return CURSOR_IS_IN_TOOLS_OPEN_A_SYSTEM_VAR_DIALOG;
                        }
                    }
                    else
                    {
                        // A file record titled on row 2 makes the dialog save-as under either bar;
                        // otherwise the bar decides between the main and the tools open-file mode.
                        if (title.indexOf("Open a File") != -1)
                        {
                            try
                            {
                                final String line2;
                                line2 = getBoxTitleText(2, 0, 79);

                                if (line2.startsWith("File - "))
                                {
                                    return CURSOR_IS_IN_EDIT_FILE_SAVE_AS_DIALOG;
                                }
                            }
                            catch (Exception e)
                            {
                            }

                            if (isLine0ViewEditConnectLogout())
                            {
                                return CURSOR_IS_IN_EDIT_OPEN_FILE_DIALOG;
                            }
                            else
                            {
                                return CURSOR_IS_IN_FILE_OPEN_FILE_DIALOG;
                            }
                        }
                        else
                        {
                            if (title.indexOf("Open a Commport") != -1)
                            {
                                return CURSOR_IS_IN_EDIT_OPEN_COMMPORT_DIALOG;
                            }
                            else
                            {
                                if (title.indexOf("Open a Controller") != -1)
                                {
                                    return CURSOR_IS_IN_EDIT_OPEN_CONTROLLER_DIALOG;
                                }
                                else
                                {
                                    if (title.indexOf("Open an Infinet Controller") != -1)
                                    {
                                        return CURSOR_IS_IN_EDIT_OPEN_INFINETCONTROLLER_DIALOG;
                                    }
                                    else
                                    {
                                        // A box titled exactly "Controller" is treated the same as
                                        // the open-controller dialog.
                                        if (title.equals("Controller"))
                                        {
                                            return CURSOR_IS_IN_EDIT_OPEN_CONTROLLER_DIALOG;
                                        }
                                        else
                                        {
                                            if (title.indexOf("System Time") != -1)
                                            {
                                                try
                                                {
                                                    // The button under the cursor picks the OK or cancel
                                                    // variant. When the cursor is not inside an untitled
                                                    // button, getButtonName throws and the generic
                                                    // system-time mode is returned, while a label
                                                    // matching neither variant ends with 0.
                                                    final String buttonName = getButtonName();
                                                    if (buttonName.equals(""))
                                                    {
                                                        return CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_OK;
                                                    }
                                                    else
                                                    {
                                                        if (buttonName.equals(CANCEL))
                                                        {
                                                            return CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_CANCEL;
                                                        }
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    return CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG;
                                                }
                                            }
                                            else
                                            {
                                                if (title.indexOf("ERROR : Invalid Time Value") != -1)
                                                {
                                                    try
                                                    {
                                                        final String buttonName = getButtonName();
                                                        if (buttonName.equals(OK))
                                                        {
                                                            return CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK;
                                                        }
                                                        else
                                                        {
                                                            if (buttonName.equals(CANCEL))
                                                            {
                                                                return CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL;
                                                            }
                                                        }
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        return CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG;
                                                    }
                                                }
                                                else
                                                {
                                                    // Person, area and door dialogs are save-as when a
                                                    // matching record title already sits on row 1; a
                                                    // failed row-1 lookup falls back to the open mode.
                                                    if (title.indexOf("Open a Person") != -1)
                                                    {
                                                        try
                                                        {
                                                            final String line1;
                                                            line1 = getBoxTitleText(1, 0, 79);

                                                            if (line1.startsWith("Person - "))
                                                            {
                                                                return CURSOR_IS_IN_EDIT_PERSON_SAVEASDIALOG;
                                                            }
                                                            return CURSOR_IS_IN_EDIT_OPEN_PERSON_DIALOG;
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            return CURSOR_IS_IN_EDIT_OPEN_PERSON_DIALOG;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (title.indexOf("Open an Area") != -1)
                                                        {
                                                            try
                                                            {
                                                                final String line1;
                                                                line1 = getBoxTitleText(1, 0, 79);

                                                                if (line1.startsWith("Area - "))
                                                                {
                                                                    return CURSOR_IS_IN_EDIT_AREA_SAVEASDIALOG;
                                                                }
                                                                return CURSOR_IS_IN_EDIT_OPEN_AREA_DIALOG;
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                return CURSOR_IS_IN_EDIT_OPEN_AREA_DIALOG;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            if (title.indexOf("Open a Door") != -1)
                                                            {
                                                                try
                                                                {
                                                                    final String line1;
                                                                    line1 = getBoxTitleText(1, 0, 79);

                                                                    if (line1.startsWith("Door - "))
                                                                    {
                                                                        return CURSOR_IS_IN_EDIT_DOOR_SAVEASDIALOG;
                                                                    }
                                                                    return CURSOR_IS_IN_EDIT_OPEN_DOOR_DIALOG;
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    return CURSOR_IS_IN_EDIT_OPEN_DOOR_DIALOG;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

    /**
     * Under the main bar, row 1 must hold a plain frame line from column 3 to 79, and row 2, read
     * from column 4 to 78, must start with "Controller Options".
     */
    private final int validateControllerOptions()
    {
        if (isLine0ViewEditConnectLogout())
        {
            // the box header below the menu bar has to be all graphics
            try
            {
                if (isLineAllGraphics(1, 3, 79))
                {
                    // check the title within that box
                    String line1Title = getFullLine(2).substring(4, 79).trim();

                    if (line1Title.startsWith("Controller Options"))
                    {
                        return CURSOR_IS_IN_CONTROLLER_OPTIONS;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }

        return 0;
    }

    /**
     * Needs the main bar and a command window on row 1; the box around the cursor then decides. A
     * "User - " or "Security Level" title is the user editor, while the delete and teach dialogs
     * are split further by the button under the cursor.
     */
    private final int validateEditUser()
    {
        if (isLine0ViewEditConnectLogout() == false)
        {
            return 0;
        }

        if (isLine1Command() == false)
        {
            return 0;
        }

        try
        {

            MarkerPosition[] boxPoints = findSurroundingBox();

            String title = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);

            if (title.indexOf("User - ") != -1)
            {
                return CURSOR_IS_IN_EDIT_USER;
            }
            else
            {
                if (title.indexOf("Security Level") != -1)
                {
                    return CURSOR_IS_IN_EDIT_USER;
                }
                else
                {
                    if (title.indexOf("Delete a User") != -1)
                    {
                        try
                        {
                            final String buttonName = getButtonName();
                            if (buttonName.indexOf("") != -1)
                            {
                                return CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_OK;
                            }
                            if (buttonName.indexOf(CANCEL) != -1)
                            {
                                return CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_CANCEL;
                            }
                            return CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            return CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG;
                        }
                    }
                    else
                    {
                        if (title.indexOf("Teach") != -1)
                        {
                            try
                            {
                                final String buttonName2 = getButtonName();
                                if (buttonName2.indexOf("") != -1)
                                {
                                    return CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_OK;
                                }
                                if (buttonName2.indexOf(CANCEL) != -1)
                                {
                                    return CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_CANCEL;
                                }
                                return CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG;
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

    /**
     * Same preconditions as validateEditUser. A "Controller - " title is the controller editor,
     * and commport field titles map to the commport editor; a "Details" box counts only when a
     * controller title box sits on the row directly above its top.
     */
    private final int validateEditController()
    {
        if (isLine0ViewEditConnectLogout() == false)
        {
            return 0;
        }

        if (isLine1Command() == false)
        {
            return 0;
        }

        try
        {

            MarkerPosition[] boxPoints = findSurroundingBox();

            String boxTitle1 = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);

            if (boxTitle1.indexOf("Controller - ") != -1)
            {
                return CURSOR_IS_IN_EDIT_CONTROLLER;
            }
            else
            {
                if ((boxTitle1.indexOf("Commport - ") != -1) || (boxTitle1.indexOf("DefaultMode") != -1) || (boxTitle1.indexOf("Baud") != -1) || (boxTitle1.indexOf("FlowControl") != -1))
                {
                    return CURSOR_IS_IN_EDIT_COMMPORT;
                }
                else
                {
                    if (boxTitle1.indexOf("Details") != -1)
                    {
                        // the details box sits right below the controller box
                        try
                        {
                            boxTitle1 = getBoxTitleText(boxPoints[0].line - 1, boxPoints[0].column, boxPoints[1].column);

                            if (boxTitle1.indexOf("Controller - ") != -1)
                            {
                                return CURSOR_IS_IN_CONTROLLER_DETAILS;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    // A TCP/IP box belongs to the controller editor only when row 2 holds a
                    // full-width "Controller - " title; anything else gives 0.
                    if (boxTitle1.indexOf("TCP/IP") != -1)
                    {
                        try
                        {
                            String line1 = getBoxTitleText(2, 0, 79);

                            if (line1.indexOf("Controller - ") != -1)
                            {
                                return CURSOR_IS_IN_CONTROLLER_TCPIP;
                            }

                            return 0;
                        }
                        catch (Exception e)
                        {
                            return 0;
                        }
                    }
                    else
                    {
                        return 0;
                    }
                }

            }
        }
        catch (Exception e2)
        {
            return 0;
        }
    }

    /**
     * Under the main bar, classifies person, area and door editor screens from the title of the
     * box around the cursor. When no box is found, a row-1 title starting "Person - " still gives
     * the card-info mode.
     */
    private final int validateEditPerson()
    {
        if (isLine0ViewEditConnectLogout() == false)
        {
            return 0;
        }

        MarkerPosition[] boxPoints = null;
        String genericNextLineTitle = "";

        try
        {
            boxPoints = findSurroundingBox();
            genericNextLineTitle = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);
        }
        catch (Exception e)
        {
            // no box around the cursor, check for a person screen
            try
            {
                String titleLine1 = getBoxTitleText(1, 0, 79);
                if (titleLine1.startsWith("Person - "))
                    return CURSOR_IS_IN_EDIT_PERSON_CARDINFO;
            }
            catch (Exception e1)
            {
                return 0;
            }
            return 0;
        }

        // A "State" box appears on several record screens, so the record title on row 1 decides
        // between person, area and door.
        if (genericNextLineTitle.startsWith("State"))
        {
            try
            {
                final String titleLine1A;
                titleLine1A = getBoxTitleText(1, 0, 79);

                if (titleLine1A.startsWith("Person - "))
                {
                    return CURSOR_IS_IN_EDIT_PERSON;
                }
                else
                {
                    if (titleLine1A.startsWith("Area - "))
                    {
                        return CURSOR_IS_IN_EDIT_AREA;
                    }
                    else
                    {
                        if (titleLine1A.startsWith("Door - "))
                        {
                            return CURSOR_IS_IN_EDIT_DOOR;
                        }

                    }
                }
            }
            catch (Exception e)
            {
            }

            return 0;
        }
        else
        {
            if (genericNextLineTitle.startsWith("Person - "))
            {
                return CURSOR_IS_IN_EDIT_PERSON;
            }

            else
            {
                if (genericNextLineTitle.startsWith("Area - "))
                {
                    return CURSOR_IS_IN_EDIT_AREA;
                }
                else
                {
                    if (genericNextLineTitle.startsWith("AntiPassback Action"))
                    {
                        return CURSOR_IS_IN_EDIT_AREA;
                    }
                    else
                    {
                        if (genericNextLineTitle.startsWith("Door - "))
                        {
                            return CURSOR_IS_IN_EDIT_DOOR;
                        }
                        else
                        {
                            // For reader boxes, row 3 naming "Exit Reader" selects the exit
                            // variant; anything else is taken as the entry reader.
                            if (genericNextLineTitle.startsWith("Access Validation"))
                            {
                                String line3 = getFullLine(3);

                                if (line3.indexOf("Exit Reader") != -1)
                                {
                                    return CURSOR_IS_IN_EDIT_DOOR_EXITREADER;
                                }
                                else
                                {
                                    return CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER;
                                }
                            }
                            else
                            {
                                if (genericNextLineTitle.startsWith("Reader Options"))
                                {
                                    String line3 = getFullLine(3);
                                    if (line3.indexOf("Exit Reader") != -1)
                                    {
                                        return CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS1;
                                    }
                                    else
                                    {
                                        return CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS1;
                                    }
                                }
                                else
                                {
                                    if (genericNextLineTitle.startsWith("Card Format"))
                                    {
                                        return CURSOR_IS_IN_EDIT_DOOR_DETAILS2;
                                    }
                                    else
                                    {
                                        // An untitled box takes its meaning from the titled box
                                        // whose top sits on the row directly above it, and row 3,
                                        // the tab line, then names the page shown.
                                        if (genericNextLineTitle.length() == 0)
                                        {
                                            // untitled box, use the title of the box above it
                                            try
                                            {
                                                String secondTitle = getBoxTitleText(boxPoints[0].line - 1, boxPoints[0].column, boxPoints[1].column);
                                                if (secondTitle.startsWith("Person - "))
                                                {
                                                    // the tab line tells which page is shown
                                                    String line3 = getFullLine(3);

                                                    if (line3.indexOf("Details 1") != -1)
                                                    {
                                                        return CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS1;
                                                    }
                                                    else
                                                    {
                                                        if (line3.indexOf("Details 2") != -1)
                                                        {
                                                            return CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS2;
                                                        }
                                                        else
                                                        {
                                                            if (line3.indexOf("Details 3") != -1)
                                                            {
                                                                return CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS3;
                                                            }
                                                            else
                                                            {
                                                                return CURSOR_IS_IN_EDIT_PERSON_CARDINFO;

                                                            }
                                                        }
                                                    }
                                                }
                                                else if (secondTitle.startsWith("Door - "))
                                                {
                                                    // the tab line tells which page is shown
                                                    String line3 = getFullLine(3);

                                                    // Longer names are tested before the shorter names
                                                    // they contain, for example "Entry Reader Details1"
                                                    // before "Entry Reader"; otherwise every details
                                                    // page would match the plain reader mode.
                                                    if (line3.indexOf("Entry Reader Details1") != -1)
                                                    {
                                                        return CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS1;
                                                    }
                                                    else
                                                    {
                                                        if (line3.indexOf("Entry Reader Details2") != -1)
                                                        {
                                                            return CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS2;
                                                        }
                                                        else
                                                        {
                                                            if (line3.indexOf("Entry Reader") != -1)
                                                            {
                                                                return CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER;
                                                            }
                                                            else
                                                            {
                                                                if (line3.indexOf("Exit Reader Details1") != -1)
                                                                {
                                                                    return CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS1;
                                                                }
                                                                else
                                                                {
                                                                    if (line3.indexOf("Exit Reader Details2") != -1)
                                                                    {
                                                                        return CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS2;
                                                                    }
                                                                    else
                                                                    {
                                                                        if (line3.indexOf("Exit Reader") != -1)
                                                                        {
                                                                            return CURSOR_IS_IN_EDIT_DOOR_EXITREADER;
                                                                        }
                                                                        else
                                                                        {
                                                                            if (line3.indexOf("Details1") != -1)
                                                                            {
                                                                                return CURSOR_IS_IN_EDIT_DOOR_DETAILS1;
                                                                            }
                                                                            else
                                                                            {
                                                                                if (line3.indexOf("Details2") != -1)
                                                                                {
                                                                                    return CURSOR_IS_IN_EDIT_DOOR_DETAILS2;
                                                                                }
                                                                                else
                                                                                {
                                                                                    if (line3.indexOf("Details3") != -1)
                                                                                    {
                                                                                        return CURSOR_IS_IN_EDIT_DOOR_DETAILS3;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if (line3.indexOf("Details 3") != -1)
                                                                                        {
                                                                                            return CURSOR_IS_IN_EDIT_DOOR_DETAILS3;
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            // no tab line, check for the port line further below
                                                                                            String screenDelta = getFullLine(3).substring(1, 79).trim();

                                                                                            // When row 3 is blank between the walls, a first
                                                                                            // word "Port" on row 5 identifies the driver page; a
                                                                                            // blank row 5 makes nextToken throw, which the catch
                                                                                            // turns into 0.
                                                                                            if (screenDelta.length() == 0)
                                                                                            {
                                                                                                screenDelta = new StringTokenizer(getFullLine(5).substring(1, 79)).nextToken();
                                                                                                if (screenDelta.equals("Port"))
                                                                                                {
                                                                                                    return CURSOR_IS_IN_EDIT_DOOR_XDRIVER;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }

                                                                        }
                                                                    }
                                                                }


                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Handles point and system-variable editors under both menu bars. fileEditor is true under the
     * file-editor bar and selects the TOOLS variant of each mode; without that bar a command
     * window on row 1 is required. The screens tried in order are the details-1 box, the logs
     * page, the triggers page and then the record itself.
     */
    private final int validateEditPoint()
    {
        // the file editor menu bar selects the second set of modes
        boolean fileEditor;
        if (isLine0FileEditSearchCheckTools() == true)
        {
            fileEditor = true;
        }
        else
        {
            if (isLine1Command() == false)
            {
                return 0;
            }
            fileEditor = false;
        }

        try
        {
            // An untitled frame on row 2 that is the cursor's box at column 0, with a first word
            // "Port" on row 5, marks the details-1 page.
            if (isLineAllGraphics(2, 0, 79))
            {
                MarkerPosition[] boxPoints = findSurroundingBox();

                if (boxPoints[0].line == 2 && boxPoints[0].column == 0
                        && new StringTokenizer(getFullLine(5).substring(1, 79)).nextToken().equals("Port"))
                {
                    if (fileEditor == false)
                    {
                        return CURSOR_IS_IN_EDIT_POINT_DETAILS1_BOX;
                    }
                    return CURSOR_IS_IN_TOOLS_POINT_DETAILS1_BOX;
                }
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            if (isLine2Logs())
            {
                if (fileEditor == false)
                {
                    return CURSOR_IS_IN_EDIT_POINT_DETAILS_LOGS;
                }
                return CURSOR_IS_IN_TOOLS_POINT_DETAILS_LOGS;
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            if (isLine2Triggers())
            {
                try
                {
                    // On the triggers page the button under the cursor can select the error
                    // variant; when no button is found, the plain triggers mode is used.
                    if (getButtonName().equals(""))
                    {
                        if (fileEditor)
                        {
                            return CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS_ERROR;
                        }
                        return CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS_ERROR;
                    }
                }
                catch (Exception e)
                {
                }

                if (fileEditor)
                {
                    return CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS;
                }
                return CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS;
            }
        }
        catch (Exception e)
        {
        }

        boolean valid = false;
        try
        {
            valid = isLine2Point();
        }
        catch (Exception e)
        {
        }

        if (valid == true)
        {
            try
            {
                // An untitled frame on row 3 under a point title is the details box; when the next
                // non-blank row starts with "Description", the yes/no result picks a delete
                // variant.
                if (isLineAllGraphics(3, 0, 79))
                {
                    int curposA = getNextNonBlankLine(3);
                    String screenDelta = new StringTokenizer(getFullLine(curposA).substring(1, 79)).nextToken();
                    if (screenDelta.equals("Description"))
                    {
                        int retcode = validateYesNoDialogBox();
                        if (retcode == 18)
                        {
                            if (fileEditor)
                            {
                                return CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_YES;
                            }
                            return CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_YES;
                        }
                        if (retcode == 19)
                        {
                            if (fileEditor)
                            {
                                return CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_NO;
                            }
                            return CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_NO;
                        }
                    }

                    if (fileEditor == false)
                    {
                        return CURSOR_IS_IN_EDIT_POINT_DETAILS_BOX;
                    }
                    return CURSOR_IS_IN_TOOLS_POINT_DETAILS_BOX;
                }
            }
            catch (Exception e)
            {
            }

            String genericTitle;
            try
            {
                MarkerPosition[] boxPoints = findSurroundingBox();
                genericTitle = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);
            }
            catch (Exception e)
            {
                return 0;
            }

            // Otherwise the box around the cursor decides: a record title or a field box titled
            // Type, State or Electrical Type counts as the point editor, an "Open a Point" box as
            // save-as, and an untitled button as the OK dialog.
            if (genericTitle.startsWith("Point - ") || genericTitle.startsWith("System Variable - "))
            {
                if (fileEditor)
                {
                    return CURSOR_IS_IN_TOOLS_EDIT_POINT;
                }
                return CURSOR_IS_IN_EDIT_POINT;
            }

            if (genericTitle.indexOf("Type") != -1 || genericTitle.indexOf("State") != -1 || genericTitle.indexOf("Electrical Type") != -1)
            {
                if (fileEditor)
                {
                    return CURSOR_IS_IN_TOOLS_EDIT_POINT;
                }
                return CURSOR_IS_IN_EDIT_POINT;
            }

            if (genericTitle.indexOf("Open a Point") != -1)
            {
                if (fileEditor)
                {
                    return CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG;
                }
                return CURSOR_IS_IN_EDIT_POINT_SAVE_AS_DIALOG;
            }

            final String buttonName2;
            try
            {
                buttonName2 = getButtonName();
            }
            catch (Exception e)
            {
                return 0;
            }

            if (buttonName2.equals(""))
            {
                if (fileEditor)
                {
                    return CURSOR_IS_IN_TOOLS_POINT_OK_DIALOG_BOX;
                }
                return CURSOR_IS_IN_EDIT_POINT_OK_DIALOG_BOX;
            }
        }

        return 0;
    }

    /**
     * Only under the file-editor bar. A "Search :" box is split by the button under the cursor,
     * and the generic search mode is used when the cursor is not on a button; a copy, clear or cut
     * error box is recognised through its button.
     */
    private final int validateSearch()
    {
        if (isLine0FileEditSearchCheckTools() == false)
        {
            return 0;
        }

        try
        {

            MarkerPosition[] boxPoints = findSurroundingBox();

            String searchTitle = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);

            if (searchTitle.startsWith("Search :"))
            {
                try
                {
                    final String buttonName = getButtonName();
                    if (buttonName.equals(""))
                    {
                        return CURSOR_IS_IN_FILE_SEARCH_OK;
                    }
                    else
                    {
                        if (buttonName.equals(CANCEL))
                        {
                            return CURSOR_IS_IN_FILE_SEARCH_CANCEL;
                        }

                        return 0;
                    }
                }
                catch (Exception e2)
                {
                    return CURSOR_IS_IN_FILE_SEARCH;
                }

            }
            else
            {
                if (searchTitle.startsWith("COPY ERROR") || searchTitle.startsWith("CLEAR ERROR") || searchTitle.startsWith("CUT ERROR"))
                {
                    try
                    {
                        final String buttonName = getButtonName();
                        if (buttonName.equals(""))
                        {
                            return CURSOR_IS_IN_FILE_EDIT_ERROR;
                        }
                        else
                        {
                            return 0;
                        }
                    }
                    catch (Exception e2)
                    {
                        return 0;
                    }
                }
                else
                {
                    return 0;
                }
            }
        }
        catch (Exception e)
        {
            return 0;
        }

    }

    /**
     * Under the main bar, a command window on row 1 with a "File - " title on row 2 is the file
     * definition window. Under the file-editor bar, a full-screen box from row 1 to 21 is the
     * editor, or the search/replace prompt when row 22 starts with "SPACE =".
     */
    private final int validateEditFile()
    {
        if (isLine0ViewEditConnectLogout())
        {
            try
            {
                if (isLine1Command() && isLine2File())
                {
                    return CURSOR_IS_IN_FILE_DEFINITION_WINDOW;
                }
                else
                {
                    return 0;
                }

            }
            catch (Exception e)
            {
                return 0;
            }
        }
        else if (isLine0FileEditSearchCheckTools())
        {
            // file editor recognition
            MarkerPosition[] boxPoints = null;
            try
            {
                boxPoints = findSurroundingBox();
            }
            catch (Exception e)
            {
                return 0;
            }

            if (boxPoints[0].line == 1 &&
                    boxPoints[0].column == 0 &&
                    boxPoints[1].line == 1 &&
                    boxPoints[1].column == 79 &&
                    boxPoints[2].line == 21 &&
                    boxPoints[2].column == 0 &&
                    boxPoints[3].line == 21 &&
                    boxPoints[3].column == 79)
            {

                if (getFullLine( 22).startsWith("SPACE ="))
                {
                    return CURSOR_IS_IN_FILE_SEARCH_REPLACE;
                }
                else
                {
                    return CURSOR_IS_IN_FILE_EDITOR;
                }
            }
        }
        return 0;
    }

    /**
     * Status row 22, without its first column, starting with "Building list - please wait" means a
     * list is still loading; this check runs before every screen check except the selection box.
     */
    private final int validateBuildingListPleaseWait()
    {
        if (getFullLine(22).substring(1).trim().startsWith("Building list - please wait"))

        {
            return CURSOR_IS_IN_BUILDING_LIST_PLEASE_WAIT;
        }

        return 0;
    }

    /**
     * The selection-box hint on status row 22 is checked first of all in getMode, so it takes
     * priority over every other screen.
     */
    private final int validateSelectionBox()
    {
        if (getFullLine(22).trim().startsWith("Cursor keys scroll"))

        {
            return CURSOR_IS_IN_SELECTION_BOX;
        }

        return 0;
    }

    /**
     * Needs the main bar and a command window. Rows 2 to 20 are scanned for the "Open a
     * Connection" title row, whose corners are searched from column 10 on; a later row with lower
     * corners exactly under those corners is the bottom, and the last such row wins. The cursor
     * must lie strictly inside the frame.
     */
    private final int validateOpenAConnectionDialog()
    {
        int mode = 0;
        if (isLine0ViewEditConnectLogout() == false)
        {
            return mode;
        }

        if (isLine1Command() == false)
        {
            return mode;
        }

        int leftWall = -1;
        int rightWall = -1;
        int topOfBox = -1;
        int bottomOfBox = -1;

        for (int i = 2; i < 21; i++)
        {
            String format2 = getFormatLine(i);

            String line2 = getFullLine(i);
            {
                // the title line gives the box top and its walls
                if (line2.indexOf("Open a Connection") != -1)
                {
                    leftWall = format2.indexOf(ULC, 10);
                    if (leftWall != -1)
                    {
                        rightWall = format2.indexOf(URC, leftWall);
                        if (rightWall != -1)
                        {
                            topOfBox = i;
                        }
                    }
                }

                // search for the bottom corners below the top
                if (topOfBox > 0)
                {
                    if (format2.indexOf(LLC, leftWall) == leftWall)
                    {
                        if (format2.indexOf(LRC, leftWall) == rightWall)
                        {
                            bottomOfBox = i;
                        }
                    }
                }
            }
        }

        if (bottomOfBox != -1 && topOfBox != -1 && leftWall != -1 && rightWall != -1)
        {
            if (getCursorLine() > topOfBox && getCursorLine() < bottomOfBox && getCursorCol() > leftWall && getCursorCol() < rightWall)
            {
                return CURSOR_IS_IN_CONNECT_DIALOG_BOX;
            }
        }

        return mode;
    }

    /**
     * Recognises the messages window: a "Messages" header on row 2, a plain frame line on row 3
     * from column 1 to 78, and two button tops on row 18 whose row-19 labels contain CLEAR and
     * EXIT. The cursor position then selects the message area or a button, and the menu bar
     * selects the main or tools variant.
     */
    private final int validateViewMessages()
    {
        int mode = 0;
        if (isLine2Messages() == false)
        {
            return mode;
        }

        boolean annexed = false;
        try
        {
            annexed = isLineAllGraphics(3, 1, 78);
        }
        catch (Exception e)
        {
            return mode;
        }
        if (annexed == false)
        {
            return mode;
        }

        int leftQuarterWallClear = -1;
        int rightQuarterWallClear = -1;
        int leftQuarterWallExit = -1;
        int rightQuarterWallExit = -1;

        // line 18 holds the tops of the CLEAR and EXIT buttons
        String format18 = getFormatLine(18);
        leftQuarterWallClear = format18.indexOf(ULC);
        if (leftQuarterWallClear == -1)
        {
            return mode;
        }

        rightQuarterWallClear = format18.indexOf(URC, leftQuarterWallClear + 1);
        if (rightQuarterWallClear == -1)
        {
            return mode;
        }

        leftQuarterWallExit = format18.indexOf(ULC, rightQuarterWallClear + 1);
        if (leftQuarterWallExit == -1)
        {
            return mode;
        }

        rightQuarterWallExit = format18.indexOf(URC, leftQuarterWallExit + 1);
        if (rightQuarterWallExit == -1)
        {
            return mode;
        }

        String line19 = getFullLine(19);

        // check the CLEAR button
        if (line19.substring(leftQuarterWallClear + 1, rightQuarterWallClear).indexOf("CLEAR") == -1)
        {
            return mode;
        }

        // check the EXIT button
        if (line19.substring(leftQuarterWallExit + 1, rightQuarterWallExit).indexOf("EXIT") == -1)
        {
            return mode;
        }

        int cursorY = getCursorLine();
        int cursorX = getCursorCol();

        // The message area is rows 4 to 16 and columns 2 to 77; a cursor anywhere else except
        // inside a button on row 19 gives 0.
        if (cursorY > 3 && cursorY < 17)
        {
            // inside the message list
            if (cursorX > 1 && cursorX < 78)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_MESSAGES_MESSAGE_AREA;
                }

                return CURSOR_IS_IN_TOOLS_MESSAGES_MESSAGE_AREA;
            }
        }
        else if (cursorY == 19)
        {
            // on the button line
            if (cursorX > leftQuarterWallClear && cursorX < rightQuarterWallClear)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_MESSAGES_CLEAR_BUTTON;
                }

                return CURSOR_IS_IN_TOOLS_MESSAGES_CLEAR_BUTTON;
            }
            else if (cursorX > leftQuarterWallExit && cursorX < rightQuarterWallExit)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_MESSAGES_EXIT_BUTTON;
                }

                return CURSOR_IS_IN_TOOLS_MESSAGES_EXIT_BUTTON;

            }
        }

        return mode;
    }

    /**
     * Under the main bar with a command window, a "View Summary" box counts only while the cursor
     * is on its button labelled OK; any lookup failure gives 0.
     */
    private final int validateViewSummaryNoneDefinedDialog()
    {
        int mode = 0;

        if (isLine0ViewEditConnectLogout() == false)
        {
            return mode;
        }

        if (isLine1Command() == false)
        {
            return mode;
        }

        String cancelButtonTitle = "";

        try
        {

            MarkerPosition[] boxPoints = findSurroundingBox();

            String title = getBoxTitleText(boxPoints[0].line, boxPoints[0].column, boxPoints[1].column);

            if (title.indexOf("View Summary") != -1)
            {
                cancelButtonTitle = getButtonName();
                if (cancelButtonTitle.equals(OK))
                {
                    return CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG;
                }
            }
        }
        catch (Exception e)
        {
        }

        return mode;
    }

    /**
     * Expects the logout warning at fixed rows: the top on row 8 with "Logout WARNING" between its
     * corners, side walls on rows 9 to 14, and lower corners on row 15. Rows are checked in order
     * and the first broken wall returns 0, even after the cursor row has set a mode.
     */
    private final int validateLogoutWarningDialog()
    {
        int mode = 0;

        if (isLine0ViewEditConnectLogout() == false)
        {
            return mode;
        }

        if (isLine1Command() == false)
        {
            return mode;
        }

        int leftWall = -1;
        int rightWall = -1;
        int leftYes = -1;
        int rightYes = -1;
        int leftOk = -1;
        int rightOk = -1;

        for (int i = 8; i < 16; i++)
        {
            String format2 = getFormatLine(i);

            if (i == 8)
            {
                // top line gives the left and right walls
                leftWall = format2.indexOf(ULC, 1);
                if (leftWall == -1)
                {
                    return 0;
                }
                rightWall = format2.indexOf(URC, leftWall + 1);
                if (rightWall == -1)
                {
                    return 0;
                }

                String line2 = getFullLine(i);

                if (line2.substring(leftWall + 1, rightWall).indexOf("Logout WARNING") == -1)
                {
                    return 0;
                }
            }

            // side walls
            if (i > 8 && i < 15)
            {
                if (format2.charAt(leftWall) != VERTICAL_LINE)
                {
                    return 0;
                }
                if (format2.charAt(rightWall) != VERTICAL_LINE)
                {
                    return 0;
                }

                // The row holding the button tops records the yes and second-button columns; a
                // cursor row processed before that row finds them unset and returns 0.
                if (format2.indexOf(ULC, leftWall + 1) != -1)
                {
                    // tops of the two buttons
                    leftYes = format2.indexOf(ULC, leftWall + 1);
                    rightYes = format2.indexOf(URC, leftYes + 1);

                    leftOk = format2.indexOf(ULC, rightYes + 1);
                    rightOk = format2.indexOf(URC, leftOk + 1);
                }
            }

            if (i == 15)
            {
                // bottom wall of the box
                if (format2.charAt(leftWall) != LLC)
                {
                    return 0;
                }
                if (format2.charAt(rightWall) != LRC)
                {
                    return 0;
                }
            }

            if (i == getCursorLine())
            {
                if (leftYes == -1 || rightYes == -1 || leftOk == -1 || rightOk == -1)
                {
                    return 0;
                }

                // find yes
                String line = getFullLine(i).substring(leftYes, rightYes);
                String action = line;

                if (action.indexOf(YES) == -1)
                {
                    return 0;
                }

                // find the other button
                line = getFullLine(i).substring(leftOk, rightOk);
                action = line;

                if (action.indexOf("") == -1)
                {
                    return 0;
                }

                // The cursor must be strictly between a button's corner columns; a cursor between
                // the two buttons leaves the mode at 0.
                if (getCursorCol() > leftYes && getCursorCol() < rightYes)
                {
                    mode = CURSOR_IS_IN_LOGOUT_DIALOG_BOX_YES;
                }
                else if (getCursorCol() > leftOk && getCursorCol() < rightOk)
                {
                    mode = CURSOR_IS_IN_LOGOUT_DIALOG_BOX_NO;
                }

            }
        }

        return mode;
    }

    /**
     * Based only on the label of the untitled box under the cursor, compared without regard to
     * case; no button at the cursor gives 0.
     */
    private final int validateYesNoDialogBox()
    {
        int mode = 0;

        try
        {
            String buttonName = getButtonName();
            if (buttonName.equalsIgnoreCase(YES))
            {
                return CURSOR_IS_IN_YES_NO_DIALOG_YES;
            }
            if (buttonName.equalsIgnoreCase(""))
            {
                return CURSOR_IS_IN_YES_NO_DIALOG_NO;
            }
        }
        catch (Exception e)
        {
            return mode;
        }

        return mode;
    }

    /**
     * Uses the box around the cursor, but only rows 8 to 15 are examined. Inside the box each row
     * needs both walls, and a row with an upper-left corner after the left wall marks the button
     * top, which may not be followed by another top on that row. The cursor row must come after
     * that button row and lie strictly inside the button columns.
     */
    private final int validateOKDialogBox()
    {
        int mode = 0;

        MarkerPosition[] boxPoints;

        try
        {
            boxPoints = findSurroundingBox();
        }
        catch (Exception e)
        {
            return mode;
        }

        int leftOk = -1;
        int rightOk = -1;

        for (int i = 8; i < 16; i++)
        {
            String format2 = getFormatLine(i);

            // lines inside the box
            if (i > boxPoints[0].line && i < boxPoints[2].line)
            {
                if (format2.charAt(boxPoints[0].column) != VERTICAL_LINE)
                {
                    return 0;
                }
                if (format2.charAt(boxPoints[1].column) != VERTICAL_LINE)
                {
                    return 0;
                }

                if (format2.indexOf(ULC, boxPoints[0].column + 1) != -1)
                {
                    // top of the button, there must be only one
                    leftOk = format2.indexOf(ULC, boxPoints[0].column + 1);
                    rightOk = format2.indexOf(URC, leftOk + 1);
                    if (format2.indexOf(ULC, rightOk + 1) != -1)
                    {
                        return 0;

                    }
                }
            }

            if (i == getCursorLine())
            {
                if (leftOk == -1 || rightOk == -1)
                {
                    return 0;
                }

                // find ok
                String line = getFullLine(i).substring(leftOk, rightOk);
                String action = line;

                if (action.indexOf("") != -1)
                {
                    if (getCursorCol() > leftOk && getCursorCol() < rightOk)
                    {
                        mode = CURSOR_IS_IN_OK_DIALOG_BOX;
                    }
                }
                else
                {
                    return 0;
                }
            }
        }

        return mode;
    }

    /**
     * Shared frame for all summary views: a full-width title box on row 1, a blank row 2 between
     * the walls, the cursor's box spanning rows 1 to 21 and columns 0 to 79, and a row-4 format
     * that is horizontal line from column 1 to 78. The id then sets which title and header words
     * on row 3 are required.
     */
    private final int validateView( int id)
    {
        String topTitle = "";
        try
        {
            topTitle = getBoxTitleText(1, 0, 79);
        }
        catch (Exception e)
        {
            return 0;
        }

        String line2 = getFullLine(2);

        // substring(1, length - 2) keeps columns 1 to 77 of an 80-column row, dropping the left
        // wall and the last two cells.
        line2 = line2.substring(1, line2.length() - 2).trim();

        if (line2.length() != 0)
        {
            return 0;
        }

        MarkerPosition[] boxPoints = null;

        try
        {
            boxPoints = findSurroundingBox();
        }
        catch (Exception e1)
        {
            return 0;
        }

        if (boxPoints[0].line != 1 ||
                boxPoints[0].column != 0 ||
                boxPoints[1].line != 1 ||
                boxPoints[1].column != 79 ||
                boxPoints[2].line != 21 ||
                boxPoints[2].column != 0 ||
                boxPoints[3].line != 21 ||
                boxPoints[3].column != 79)
        {
            return 0;
        }

        String dashRow = getFormatLine(4);

        for (int i = 1; i < 79; i++)
        {
            char c = dashRow.charAt(i);

            if (c != HORIZONTAL_LINE)
            {
                return 0;
            }
        }

        // check the headers
        String headerLine = getFullLine(3);

        switch (id)
        {

            case CURSOR_IS_IN_VIEW_POINTS_SUMMARY:

                if (topTitle.indexOf("Point Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Units") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Type") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("IOU") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                // Points, system variables, files and programs have a tools mode for screens
                // without the main bar; the other summaries return the same mode under either bar.
                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_POINTS_SUMMARY;
                }

                return CURSOR_IS_IN_TOOLS_POINT_SUMMARY;
            case CURSOR_IS_IN_VIEW_INPUTS_SUMMARY:

                if (topTitle.indexOf("Input Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Units") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_INPUTS_SUMMARY;
            case CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY:
                if (topTitle.indexOf("Output Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Units") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY;
            case CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY:
                if (topTitle.indexOf("Numeric Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Units") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY;
            case CURSOR_IS_IN_VIEW_STRINGS_SUMMARY:
                if (topTitle.indexOf("String Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_STRINGS_SUMMARY;
            case CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY:
                if (topTitle.indexOf("System Variable Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY;
                }

                return CURSOR_IS_IN_TOOLS_SYSTEM_VAR_SUMMARY;
            case CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY:
                if (topTitle.indexOf("Date Time Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY;
            case CURSOR_IS_IN_VIEW_FILES_SUMMARY:
                if (topTitle.indexOf("File Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Description") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Type") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_FILES_SUMMARY;
                }

                return CURSOR_IS_IN_TOOLS_FILE_SUMMARY;
            case CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY:
                if (topTitle.indexOf("Program Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Current Line") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("State") == -1)
                {
                    return 0;
                }

                if (isLine0ViewEditConnectLogout())
                {
                    return CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY;
                }

                return CURSOR_IS_IN_TOOLS_PROGRAM_SUMMARY;
            case CURSOR_IS_IN_VIEW_INFINET_SUMMARY:
                if (topTitle.indexOf("Infinet Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Port") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Model") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Serial Number") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Status") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_INFINET_SUMMARY;
            case CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY:
                if (topTitle.indexOf("Controller Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Model") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("ID") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Status") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY;
            case CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY:
                if (topTitle.indexOf("Disabled Point Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Units") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Type") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("ID") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY;
            case CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY:
                if (topTitle.indexOf("Disabled System Variable Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Value") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY;
            case CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY:
                if (topTitle.indexOf("Disabled File Summary") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Name") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Description") == -1)
                {
                    return 0;
                }

                if (headerLine.indexOf("Type") == -1)
                {
                    return 0;
                }

                return CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY;
            default:
                return 0;
        }
    }

    /**
     * Needs the main bar and a completely blank row 1. The label on the cursor row between the box
     * walls, "User Name" or "Password", picks the login field mode.
     */
    private final int validateLoginDialog()
    {
        if (isLine0ViewEditConnectLogout() == false)
        {
            return 0;
        }

        String line1 = getFullLine(1);

        if (line1.trim().length() != 0)
        {
            return 0;
        }

        MarkerPosition[] boxPoints = null;
        try
        {
            boxPoints = findSurroundingBox();
        }
        catch (Exception e)
        {
            return 0;
        }

        String currentLine = getFullLine(getCursorLine());

        String action = currentLine.substring(boxPoints[0].column + 1, boxPoints[1].column).trim();

        if (action.startsWith("User Name"))
        {
            return CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME;
        }

        if (action.startsWith("Password"))
        {
            return CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD;
        }
        return 0;
    }

    /**
     * Recognises the text-only screens of reload and save operations, then plain screens without
     * boxes. The reload prompt needs the cursor above row 20; for save, a cursor on row 3 means
     * the operation has not started and anywhere else means it is running.
     */
    private final int validateSaveOrReloadInfinet()
    {
        if ((getFullLine(0).toUpperCase().indexOf("reload -o".toUpperCase()) != -1)
                && getFullLine(1).startsWith(" Enter any key within 60 seconds to start.")
                && getFullLine(2).startsWith(" [<ESC> at any point aborts]")
                && (getCursorLine() < 20))
        {
            return CURSOR_IS_IN_RELOAD_INFINET_START;
        }

        if ((getFullLine(0).toUpperCase().indexOf("save infinet".toUpperCase()) != -1)
                && getFullLine(1).startsWith(" Enter any key within 60 seconds to start.")
                && getFullLine(2).startsWith(" [<ESC> at any point aborts]"))
        {
            if (getCursorLine() == 3)
            {
                return CURSOR_IS_IN_SAVE_INFINET_START;
            }
            return CURSOR_IS_IN_SAVE_INFINET_ACTIVE;
        }

        // On row 0 the row above is -1, for which getFullLine returns an empty string, so this
        // test is false there.
        if (getFullLine(getCursorLine() - 1).startsWith(" EndOfReload"))
        {
            return CURSOR_IS_IN_SAVE_INFINET_DONE;
        }

        // The remaining checks apply only when rows 0 and 23 carry no attributes or graphics in
        // any of their 80 cells.
        for (int i = 0; i < 80; i++)
        {
            if ((getFormatLine(0).charAt(i) != NORMAL_TEXT) || (getFormatLine(23).charAt(i) != NORMAL_TEXT))
            {
                return 0;
            }
        }

        // plain text screen without boxes
        int nonBlank = 0;
        for (int i = 0; i < 23; i++)
        {
            String fullLine = getFullLine(i);
            // A row starting with "---" is treated as an error banner: it is logged, reported
            // through pingFail and treated as not logged in.
            if (fullLine.startsWith("---"))
            {
                network.getLog().error(fullLine);
                network.pingFail(fullLine);
                return CURSOR_LOCATION_NOT_LOGGED_IN;
            }

            if ((fullLine.charAt(0) == VERTICAL_LINE) || (fullLine.charAt(79) == VERTICAL_LINE))
            {
                return 0;
            }

            for (int j = 0; j < 80; j++)
            {
                if (fullLine.charAt(j) != ' ')
                {
                    nonBlank = 1;
                }
            }
        }

        // A screen that is blank in rows 0 to 22 means not logged in; any text without walls in
        // columns 0 and 79 is treated as a save still in progress.
        if (nonBlank == 0)
        {
            return CURSOR_LOCATION_NOT_LOGGED_IN;
        }
        return CURSOR_IS_IN_SAVE_INFINET_ACTIVE;
    }

    public String getRecovery()
    {
        return getRecovery(getMode());
    }

    /**
     * Maps a mode to the keystrokes to send from that screen. Many screens answer with one or two
     * F4 keys, dialogs with a carriage return, login fields with the stored credentials, and save
     * or reload prompts with ESC; unmatched modes fall to the default.
     */
    public String getRecovery(int mode)
    {
        switch (mode)
        {
            case CURSOR_LOCATION_UNKNOWN:
                return "";
            case CURSOR_LOCATION_NOT_LOGGED_IN:
                // Not-logged-in screens are answered with the text "window", with no carriage
                // return.
                return "window";
            case CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT:
                return F4;
            case CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS:
                return "";
            case CURSOR_IS_IN_COMMAND_LINE_AREA:
                return "";
            case CURSOR_IS_ON_LINE_1:
            case CURSOR_IS_ON_LINE_21:
            case CURSOR_IS_ON_LINE_22:
            case CURSOR_IS_ON_LINE_23:
            case CURSOR_IS_IN_VIEW_MENU_PULL_DOWN:
            case CURSOR_IS_IN_EDIT_MENU_PULL_DOWN:
            case CURSOR_IS_IN_CONNECT_DIALOG_BOX:
            case CURSOR_IS_IN_VIEW_MESSAGES_MESSAGE_AREA:
            case CURSOR_IS_IN_VIEW_POINTS_SUMMARY:
            case CURSOR_IS_IN_VIEW_INPUTS_SUMMARY:
            case CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY:
            case CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY:
            case CURSOR_IS_IN_VIEW_STRINGS_SUMMARY:
            case CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY:
            case CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY:
            case CURSOR_IS_IN_VIEW_FILES_SUMMARY:
            case CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY:
            case CURSOR_IS_IN_VIEW_INFINET_SUMMARY:
            case CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY:
            case CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY:
            case CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY:
            case CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY:
            case CURSOR_IS_IN_EDIT_USERS_OPEN_USER_DIALOG:
            case CURSOR_IS_IN_EDIT_USER:
            case CURSOR_IS_IN_EDIT_POINT:
            case CURSOR_IS_IN_EDIT_POINT_OPEN_POINT_DIALOG:
            case CURSOR_IS_IN_EDIT_POINT_OPEN_SYSTEM_VAR_DIALOG:
            case CURSOR_IS_IN_EDIT_OPEN_FILE_DIALOG:
            case CURSOR_IS_IN_FILE_DEFINITION_WINDOW:
                // These screens are left by sending two F4 keys.
                return F4 + F4;
            case CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME:
                // From the user-name field this types the device's user name, a tab, the password
                // value and a carriage return, so the returned string contains the stored
                // password.
                return "" + network.getNetworkDevice().getUserName() + '\t'
                        + network.getNetworkDevice().getPassword().getValue() + "\r";
            case CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD:
                // The password-field case sends SHIFT_TAB first and then the same user name, tab,
                // password and carriage return sequence.
                return SHIFT_TAB + network.getNetworkDevice().getUserName() + '\t'
                        + network.getNetworkDevice().getPassword().getValue() + "\r";
            case CURSOR_IS_IN_LOGOUT_DIALOG_BOX_YES:
            case CURSOR_IS_IN_VIEW_MESSAGES_CLEAR_BUTTON:
                return "";
            case CURSOR_IS_IN_LOGOUT_DIALOG_BOX_NO:
            case CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG:
            case CURSOR_IS_IN_VIEW_MESSAGES_EXIT_BUTTON:
                // A carriage return presses the highlighted button and a single F4 follows.
                return "\r" + F4;
            case CURSOR_IS_IN_YES_NO_DIALOG_YES:
            case CURSOR_IS_IN_OK_DIALOG_BOX:
                return "\r";
            case CURSOR_IS_IN_YES_NO_DIALOG_NO:
                // The cursor is moved left before the carriage return, and two F4 keys follow.
                return CURSOR_LEFT + "\r" + F4 + F4;
            case CURSOR_IS_IN_EDIT_USER_SAVE_AS_DIALOG:
            case CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG:
            case CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG:
            case CURSOR_IS_IN_EDIT_POINT_SAVE_AS_DIALOG:
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_BOX:
            case CURSOR_IS_IN_EDIT_POINT_DETAILS1_BOX:
            case CURSOR_IS_IN_EDIT_FILE_SAVE_AS_DIALOG:
                return "";
            case CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_OK:
            case CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_OK:
                return "";
            case CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_CANCEL:
            case CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_CANCEL:
                return "\r" + F4 + F4;
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_YES:
                return "";
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_NO:
                return "";
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_LOGS:
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS:
                return "";
            case CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS_ERROR:
                return "";
            case CURSOR_IS_IN_EDIT_FILE_FILE_MENU_PULL_DOWN:
            case CURSOR_IS_IN_EDIT_FILE_EDIT_MENU_PULL_DOWN:
            case CURSOR_IS_IN_EDIT_FILE_SEARCH_MENU_PULL_DOWN:
            case CURSOR_IS_IN_EDIT_FILE_TOOLS_MENU_PULL_DOWN:
            case CURSOR_IS_IN_FILE_EDITOR:
            case CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG:
            case CURSOR_IS_IN_TOOLS_OPEN_A_SYSTEM_VAR_DIALOG:
            case CURSOR_IS_IN_TOOLS_MESSAGES_MESSAGE_AREA:
            case CURSOR_IS_IN_TOOLS_MESSAGES_CLEAR_BUTTON:
            case CURSOR_IS_IN_TOOLS_MESSAGES_EXIT_BUTTON:
            case CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_CMDLINE_AREA:
                return "";
            case CURSOR_IS_IN_TOOLS_EDIT_POINT:
                return "";
            case CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_EDITOR_AREA:
                return "";
            case CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_YES:
                return "";
            case CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_NO:
                return "";
            case CURSOR_IS_IN_FILE_OK_DIALOG_BOX:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_BOX:
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS1_BOX:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_LOGS:
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS_ERROR:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_YES:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_NO:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_OK_DIALOG_BOX:
                return "";
            case CURSOR_IS_IN_TOOLS_POINT_SUMMARY:
            case CURSOR_IS_IN_TOOLS_FILE_SUMMARY:
            case CURSOR_IS_IN_TOOLS_PROGRAM_SUMMARY:
            case CURSOR_IS_IN_TOOLS_SYSTEM_VAR_SUMMARY:
                return "";
            case CURSOR_IS_IN_FILE_OPEN_FILE_DIALOG:
                return "";
            case CURSOR_IS_IN_EDIT_OPEN_COMMPORT_DIALOG:
            case CURSOR_IS_IN_EDIT_OPEN_CONTROLLER_DIALOG:
            case CURSOR_IS_IN_EDIT_OPEN_INFINETCONTROLLER_DIALOG:
                return F4 + F4;
            case CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG:
            case CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_OK:
            case CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_CANCEL:
            case CURSOR_IS_IN_EDIT_OPEN_PERSON_DIALOG:
            case CURSOR_IS_IN_EDIT_OPEN_AREA_DIALOG:
            case CURSOR_IS_IN_EDIT_OPEN_DOOR_DIALOG:
            case CURSOR_IS_IN_EDIT_PERSON:
            case CURSOR_IS_IN_EDIT_AREA:
            case CURSOR_IS_IN_EDIT_DOOR:
                return "";
            case CURSOR_IS_IN_EDIT_PERSON_SAVEASDIALOG:
            case CURSOR_IS_IN_EDIT_AREA_SAVEASDIALOG:
            case CURSOR_IS_IN_EDIT_DOOR_SAVEASDIALOG:
            case CURSOR_IS_IN_EDIT_PERSON_CARDINFO:
                return "";
            case CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_YES:
                // Which keystrokes are sent depends on whether row 3 shows "Card Information";
                // when it does not, a carriage return and two F4 keys are sent.
                if (getFullLine(3).indexOf("Card Information") != -1)
                {
                    return "";
                }
                return "\r" + F4 + F4;
            case CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_NO:
                if (getFullLine(3).indexOf("Card Information") != -1)
                {
                    return "";
                }
                return "";
            case CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS1:
                return "";
            case CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS2:
                return "";
            case CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS3:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER:
            case CURSOR_IS_IN_EDIT_DOOR_EXITREADER:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS1:
            case CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS1:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS2:
            case CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS2:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_DETAILS1:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_DETAILS2:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_DETAILS3:
                return "";
            case CURSOR_IS_IN_EDIT_DOOR_XDRIVER:
                return "";
            case CURSOR_IS_IN_FILE_SEARCH:
            case CURSOR_IS_IN_FILE_SEARCH_OK:
            case CURSOR_IS_IN_FILE_SEARCH_CANCEL:
                return "";
            case CURSOR_IS_IN_FILE_EDIT_ERROR:
                return "";
            case CURSOR_IS_IN_FILE_SEARCH_REPLACE:
                return "";
            case CURSOR_IS_IN_CONTROLLER_OPTIONS:
            case CURSOR_IS_IN_CONTROLLER_DETAILS:
            case CURSOR_IS_IN_CONTROLLER_TCPIP:
                return "";
            case CURSOR_IS_IN_EDIT_CONTROLLER:
            case CURSOR_IS_IN_EDIT_COMMPORT:
                return F4 + F4;
            case CURSOR_IS_IN_SELECTION_BOX:
                return "";
            case CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK:
                return "\r" + F4 + F4;
            case CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL:
                return "";
            case CURSOR_IS_IN_SAVE_INFINET_START:
            case CURSOR_IS_IN_SAVE_INFINET_ACTIVE:
                // ESC answers the "[<ESC> at any point aborts]" prompt that
                // validateSaveOrReloadInfinet requires on row 2.
                return String.valueOf(ESC);
            case CURSOR_IS_IN_SAVE_INFINET_DONE:
                // After " EndOfReload" appears above the cursor, a carriage return is sent.
                return "\r";
            case CURSOR_IS_IN_BUILDING_LIST_PLEASE_WAIT:
                return "";
            default:
                return "";
        }
    }

    /**
     * Set by processByte's cursor-move analysis and cleared only by resetInsertMode, so callers
     * see it until they acknowledge it.
     */
    public boolean isInsertMode()
    {
        return insertMode;
    }

    public void resetInsertMode()
    {
        insertMode = false;
    }

    /**
     * Blanks all rows, homes the cursor and asks the network to refresh; the network must be set
     * before this is called.
     */
    public void clearScreenBuffer()
    {
        screenBuffer.clearBuffer();
    }

    public boolean isBell()
    {
        return bell;
    }

    /**
     * 24 x 80 character buffer with a parallel format buffer
     * holding the text mode or box graphics of every cell.
     */
    class ScreenBuffer
    {
        /**
         * Cursor reported to callers. It is separate from BVt100's line and col write position and
         * is replaced by setPos, so references obtained earlier can go stale.
         */
        CursorPosition pos = new CursorPosition(0, 0);
        /**
         * Each row always holds exactly 80 characters: write, setContentLine and clearLine edit in
         * place without changing the length, and scrollBufferUp adds new 80-character rows.
         */
        StringBuffer[] stringBuffers;
        StringBuffer[] formatBuffers;

        /**
         * Every cell starts as a space with the NORMAL_TEXT format, which the validators treat as
         * empty and unformatted.
         */
        ScreenBuffer()
        {
            stringBuffers = new StringBuffer[24];
            formatBuffers = new StringBuffer[24];
            for (int i = 0; i < stringBuffers.length; i++)
            {
                stringBuffers[i] = new StringBuffer();
                formatBuffers[i] = new StringBuffer();
                for (int j = 0; j < 80; j++)
                {
                    stringBuffers[i].append(' ');
                    formatBuffers[i].append(NORMAL_TEXT);
                }
            }
        }

        /**
         * Clearing also homes the cursor and calls the network's refresh through the enclosing
         * BVt100, so a network must have been set.
         */
        public void clearBuffer()
        {
            for (int i = 0; i < stringBuffers.length; i++)
            {
                clearLine(i);
            }
            pos.setCol(0);
            pos.setLine(0);
            BVt100.this.getNetwork().refresh();
        }

        /**
         * Keeps the row's length and resets every cell to a space with the NORMAL_TEXT format; an
         * index outside 0..23 throws.
         */
        public void clearLine(int lineNumber)
        {
            for (int i = 0; i < stringBuffers[lineNumber].length(); i++)
            {
                stringBuffers[lineNumber].setCharAt(i, ' ');
                formatBuffers[lineNumber].setCharAt(i, NORMAL_TEXT);
            }
        }

        public void setContentLine(int lineNumber, String value)
        {
            for (int i = 0; i < 80; i++)
            {
                try
                {
                    stringBuffers[lineNumber].setCharAt(i, value.charAt(i));
                }
                catch (IndexOutOfBoundsException e)
                {
                    stringBuffers[lineNumber].setCharAt(i, ' ');
                }
            }
        }

        /**
         * Same padding rule as setContentLine, with cells past the end of value reset to
         * NORMAL_TEXT.
         */
        public void setFormatLine(int lineNumber, String value)
        {
            for (int i = 0; i < 80; i++)
            {
                try
                {
                    formatBuffers[lineNumber].setCharAt(i, value.charAt(i));
                }
                catch (IndexOutOfBoundsException e)
                {
                    formatBuffers[lineNumber].setCharAt(i, NORMAL_TEXT);
                }
            }
        }

        /**
         * Shifts row references up by one, so row 0 is dropped, and appends a fresh blank row 23;
         * the cursor is not moved here.
         */
        public void scrollBufferUp()
        {
            for (int i = 1; i < stringBuffers.length; i++)
            {
                stringBuffers[i - 1] = stringBuffers[i];
                formatBuffers[i - 1] = formatBuffers[i];
            }
            stringBuffers[stringBuffers.length - 1] = new StringBuffer();
            formatBuffers[formatBuffers.length - 1] = new StringBuffer();
            for (int i = 0; i < 80; i++)
            {
                stringBuffers[stringBuffers.length - 1].append(' ');
                formatBuffers[formatBuffers.length - 1].append(NORMAL_TEXT);
            }
        }

        /**
         * Writes outside 0..23 or 0..79 are dropped silently, so text past column 79 is lost
         * instead of wrapping.
         */
        public void write(char c, int lineNumber, int column)
        {
            if (lineNumber < 0)
            {
                return;
            }
            if (lineNumber > 23)
            {
                return;
            }
            if (column < 0)
            {
                return;
            }
            if (column > 79)
            {
                return;
            }
            stringBuffers[lineNumber].setCharAt(column, c);
        }

        public void writeFormat(char c, int lineNumber, int column)
        {
            if (lineNumber < 0)
            {
                return;
            }
            if (lineNumber > 23)
            {
                return;
            }
            if (column < 0)
            {
                return;
            }
            if (column > 79)
            {
                return;
            }
            formatBuffers[lineNumber].setCharAt(column, c);
        }

        /**
         * Prints the full dump to standard output, including the mode computed by getMode.
         */
        public void dump()
        {
            System.out.println();
            System.out.println(this);
        }

        /**
         * Lists the 24 text rows, then the 24 format rows, each followed by ':' and its row
         * number, then the cursor and the current mode. The mode comes from a fresh getMode call
         * used as an index into Vt100Const.cursorModes.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < stringBuffers.length; i++)
            {
                buffer.append(stringBuffers[i].toString() + ':' + i + "\r\n");
            }
            for (int i = 0; i < formatBuffers.length; i++)
            {
                buffer.append(formatBuffers[i].toString() + ':' + i + "\r\n");
            }
            buffer.append("Cursor:" + pos).append("\r\n");
            buffer.append("Mode:" + Vt100Const.cursorModes[BVt100.this.getMode()]);
            return buffer.toString();
        }

        public CursorPosition getPos()
        {
            return pos;
        }

        public void setPos(CursorPosition pos)
        {
            this.pos = pos;
        }

        /**
         * Moves the reported cursor down one row to column 0 without bounds checks or scrolling,
         * and it does not change BVt100's line and col.
         */
        public void moveCursorToStartOfNextLine()
        {
            pos.setLine(pos.getLine() + 1);
            pos.setCol(0);
        }
    }
}
