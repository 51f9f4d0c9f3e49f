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
    public static final Type TYPE = Sys.loadType(BVt100.class);

    private static final int READING_TEXT = 0;
    private static final int READING_ESCAPE_SEQUENCE = 1;
    private static final int POSSIBLE_ESCAPE_SEQUENCE = 2;

    private boolean backupmodeNewLine = false;
    private ScreenBuffer screenBuffer;
    private StringBuffer escapeSequence;
    private StringBuffer possibleEscapeSequence;
    private int state;
    private int line = 0;
    private CursorPosition oldPosition = new CursorPosition(0, 0);
    private int col = 0;
    private boolean readingGraphics = false;
    private boolean bell = false;
    private BInfinityNetwork network;
    private char currentTextMode = 'N';
    private boolean receivedNullCharacter = false;
    private boolean insertMode = false;
    private CursorPosition insertModeCursorPosition;
    private StringBuffer backup = new StringBuffer();
    private int insertMovesCount = 0;
    private boolean readyToCheckForInsertMoves = false;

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

    public CursorPosition getCursorPosition()
    {
        return screenBuffer.getPos();
    }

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

    public void processByte(char currentByte)
    {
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

        bell = false;
        // Any character set codes or ctrl characters get processed
        // first before the state stuff gets processed.

        // Check for a bell
        if (currentByte == '\u0007')
        {
            bell = true;
            network.setConnected(true);
        }
        else
        {
            // Check for escape character
            if (currentByte == '\u001b')
            {
                state = READING_ESCAPE_SEQUENCE;
                escapeSequence = new StringBuffer();

                escapeSequence.append(currentByte);
                return;
            }
            else
            {
                if (currentByte == '\016')
                {
                    readingGraphics = true;
                }
                else
                {
                    if (currentByte == '\017')
                    {
                        readingGraphics = false;
                    }
                    else
                    {
                        if (currentByte == '\0')
                        {
                            // remember where the null arrived, used for insert mode detection
                            insertModeCursorPosition = screenBuffer.getPos().newCopy();
                            receivedNullCharacter = true;
                            System.out.println("****** received null character-" + insertModeCursorPosition);
                        }
                        else
                        {
                            if (currentByte <= 127)
                            {
                                // Main Logic, send the character
                                // to the buffer based on the state
                                // we are in

                                if (state != READING_ESCAPE_SEQUENCE)
                                {
                                    receivedNullCharacter = false;
                                }

                                switch(state)
                                {
                                    case READING_TEXT:
                                        readyToCheckForInsertMoves = false;

                                        if (readingGraphics)
                                        {
                                            if( currentByte == 'q')
                                            {
                                                screenBuffer.write( '-' , line, col);
                                                screenBuffer.writeFormat( '-' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                            else
                                            if (currentByte == 'x')
                                            {
                                                screenBuffer.write( '|' , line, col);
                                                screenBuffer.writeFormat( '|' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == 'j')
                                            {
                                                screenBuffer.write( '|' , line, col);
                                                screenBuffer.writeFormat( 'j' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == 'k')
                                            {
                                                screenBuffer.write( '|' , line, col);
                                                screenBuffer.writeFormat( 'k' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == 'l')
                                            {
                                                screenBuffer.write( '|' , line, col);
                                                screenBuffer.writeFormat( 'l' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;

                                            }
                                            else
                                            if (currentByte == 'm')
                                            {
                                                screenBuffer.write( '|' , line, col);
                                                screenBuffer.writeFormat( 'm' , line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                            col += 1;
                                            break;
                                        }

                                        // Check for line feed
                                        if (currentByte == '\n')
                                        {
                                            // line feed, increment the line
                                            line += 1;
                                            col = 0;

                                            if (line < 24)
                                            {
                                                screenBuffer.clearLine(line);
                                            }
                                            else
                                            {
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
                                                screenBuffer.write( (char) currentByte, line, col);
                                                screenBuffer.writeFormat( currentTextMode, line, col);
                                                screenBuffer.pos.line = line;
                                                screenBuffer.pos.col = screenBuffer.pos.col + 1;
                                            }
                                        }

                                        if (network.isTerminalModeActive())
                                        {
                                            BInfinityLine infinityLine = new BInfinityLine(oldPosition.line, oldPosition.col, screenBuffer.getPos().getLine(), screenBuffer.getPos().getCol(), getFullLine(oldPosition.line),
                                                    getFormatLine(oldPosition.line));
                                            network.fireTerminalUpdated(infinityLine);
                                        }

                                        col += 1;
                                        break;

                                    case READING_ESCAPE_SEQUENCE:

                                        escapeSequence.append(currentByte);

                                        String sequence = escapeSequence.toString();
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
                                        if (sequence.equals("\u001b[m"))
                                        {
                                            // normal mode sequence
                                            currentTextMode = 'N';

                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals("\u001b[1m"))
                                        {
                                            // bold mode sequence
                                            currentTextMode = 'B';

                                            state = READING_TEXT;
                                        }
                                        else
                                        if (sequence.equals("\u001b[7m"))
                                        {
                                            // reverse mode sequence
                                            currentTextMode = 'R';

                                            state = READING_TEXT;
                                        }
                                        else
                                        if ((escapeSequence.charAt(1) == '[') && (escapeSequence.charAt(escapeSequence.length() - 1) == 'H'))
                                        {
                                            // Possible cursor move sequence
                                            int pos = sequence.indexOf(";");

                                            if (pos > 1)
                                            {
                                                String lineString = escapeSequence.substring(2, pos);
                                                String colString = escapeSequence.substring(pos + 1, escapeSequence.length() - 1);

                                                try
                                                {
                                                    line = Integer.parseInt(lineString) - 1;
                                                    col = Integer.parseInt(colString) - 1;
                                                }
                                                catch(NumberFormatException nfe)
                                                {
                                                    state = READING_TEXT;
                                                    network.getLog().error( "detected illegal cursor move escape sequence:" + escapeSequence );
                                                    break;
                                                }

                                                screenBuffer.getPos().setLine(line);
                                                screenBuffer.getPos().setCol(col);

                                                // check for an insert mode move:
                                                // moving right one column at a time in the
                                                // same line more than 3 times in a row
                                                // means insert mode is detected
                                                CursorPosition newCp = new CursorPosition(line, col);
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

                                                if (insertMovesCount > 3)
                                                {
                                                    if (!insertMode)
                                                    {
                                                        network.getLog().trace("detected insert mode");
                                                    }
                                                    System.out.println("detected insert mode");
                                                    insertMode = true;
                                                }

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
                                                    BInfinityLine line = new BInfinityLine(oldPosition.line, oldPosition.col, newCp.line, newCp.col, getFullLine(oldPosition.line),
                                                            getFormatLine(oldPosition.line));
                                                    network.fireTerminalUpdated(line);
                                                }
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

    public String getFormatLine(int lineNumber)
    {
        String returnValue = "";

        if ((lineNumber >= 0) && (lineNumber <= 23))
        {
            returnValue = screenBuffer.formatBuffers[lineNumber].toString();
        }

        return returnValue;
    }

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

    public int findLastPromptLine()
    {
        for (int currentLine = 21; currentLine > 2; currentLine--)
        {
            if (getTextLine(currentLine).equals("R>"))
            {
                return currentLine;
            }
        }

        return -1;
    }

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

    public int getMode()
    {
        int mode = 0;

        int stand_alone;

        stand_alone = validateSelectionBox();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateViewEditConnectLogout();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateFileEditSearchCheckTools();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateViewSummaryNoneDefinedDialog();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateBuildingListPleaseWait();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateCursorIsInCommandLineArea();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateOpenAConnectionDialog();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        int viewVariants[] =
                {
                        24, 25, 26, 27, 28, 29,
                        30, 31,
                        32, 33, 34, 35, 36,
                        37
                };

        for (int i = 0; i < viewVariants.length; i++)
        {
            stand_alone = validateView(viewVariants[i]);
            if (stand_alone > 0)
            {
                mode = stand_alone;
                return mode;
            }
        }

        stand_alone = validateViewMessages();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateLogoutWarningDialog();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateLoginDialog();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateEditUser();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateEditPoint();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateEditFile();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateOpenDialog();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateYesNoDialogBox();
        if (stand_alone > 0)
        {
            if (isLine0ViewEditConnectLogout())
            {
                try
                {
                    if (getBoxTitleText(1, 0, 79).startsWith("Person - "))
                    {
                        if (stand_alone == 18)
                        {
                            mode = 108;
                            return mode;
                        }
                        mode = 109;
                        return mode;
                    }
                }
                catch (Exception e)
                {
                }
                mode = stand_alone;
                return mode;
            }
            else
            {
                if (stand_alone == 18)
                {
                    mode = 75;
                    return mode;
                }
                else
                {
                    mode = 76;
                    return mode;
                }
            }
        }

        stand_alone = validateOKDialogBox();
        if (stand_alone > 0)
        {
            if (isLine0ViewEditConnectLogout())
            {
                mode = stand_alone;
                return mode;
            }

            stand_alone = validateSearch();
            if (stand_alone != 0)
            {
                mode = stand_alone;
                return mode;
            }
            mode = 77;
            return mode;
        }

        stand_alone = validateEditPerson();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateSearch();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateEditController();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateControllerOptions();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        stand_alone = validateSaveOrReloadInfinet();
        if (stand_alone > 0)
        {
            mode = stand_alone;
            return mode;
        }

        return mode;
    }

    public void setContentLine(int lineNumber, String value)
    {
        screenBuffer.setContentLine(lineNumber, value);
    }

    public void setFormatLine(int lineNumber, String value)
    {
        screenBuffer.setFormatLine(lineNumber, value);
    }

    public void setPosition(CursorPosition pos)
    {
        screenBuffer.setPos(pos);
    }

    public String screenBufferToString()
    {
        return screenBuffer.toString();
    }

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

    public boolean integrityCheck()
    {
        boolean valid = true;

        if (getMode() == 4)
        {
            for (int i = 2; i < 21; i++)
            {
                // check if the first character is a side wall
                if (screenBuffer.stringBuffers[i].charAt(0) != '|') return false;

                // check if the last character is a side wall
                if (screenBuffer.stringBuffers[i].charAt(79) != '|') return false;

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

    public String parseInfinetControllerNameFromLine1()
    {
        if ( getMode()!=4) return null;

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

        if (st.countTokens() == 1) return st.nextToken();
        if (st.countTokens() == 2)
        {
            st.nextToken();
            return st.nextToken();
        }

        return null;
    }

    public String parseNetworkControllerNameFromLine1()
    {
        if ( getMode()!=4) return null;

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

    public boolean isRootController() throws Exception
    {
        if ( getMode()!=4)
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

    private final boolean isLine0ViewEditConnectLogout()
    {
        // Check for global menu
        String firstLine = getFullLine(0);

        if ((firstLine.indexOf("View") == 0) &&
                (firstLine.indexOf("Edit") != -1) &&
                (firstLine.indexOf("Connect") != -1) &&
                (firstLine.indexOf("Logout") != -1))
        {
            return true;
        }

        return false;
    }

    private final boolean isLine0FileEditSearchCheckTools()
    {
        String line0 = getFullLine(0);

        if ((line0.indexOf("File") == 0) &&
                (line0.indexOf("Edit") != -1) &&
                (line0.indexOf("Search") != -1) &&
                (line0.indexOf("Check") != -1) &&
                (line0.indexOf("Tools") != -1))
        {
            return true;
        }

        return false;
    }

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
                    if (line2Buffer.charAt(i) != '-')
                    {
                        return false;
                    }
                }

                for (int i = rightWall + 1; i < 79; i++)
                {
                    if (line2Buffer.charAt(i) != '-')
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

    private final boolean isLineAllGraphics( int row, int startAtCol, int endAtcol) throws Exception
    {
        final String titleText = getBoxTitleText(row, startAtCol, endAtcol);

        if (titleText.length() == 0)
            return true;

        return false;
    }

    private final MarkerPosition[] findSurroundingBox() throws Exception
    {
        return findSurroundingBox(getCursorLine(), getCursorCol());
    }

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

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topLeftCol, 'l') != true)
                    {
                        throw new Exception("upper left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topRightCol, 'k') != true)
                    {
                        throw new Exception("upper right corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomLeftRow], bottomLeftCol, 'm') != true)
                    {
                        throw new Exception("bottom left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomRightRow], bottomRightCol, 'j') != true)
                    {
                        throw new Exception("bottom right corner invalid");
                    }

                    String title = getBoxTitleText(topLeftRow, topLeftCol, topRightCol);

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

    private final String getBoxTitleText( int row, int startAt, int endAt) throws Exception
    {
        if ((row < 0) || (row > 23))
        {
            throw new Exception("line number out of range");
        }

        int firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt, 'l');

        if (firstTile != startAt)
        {
            throw new Exception("not a box header line");
        }

        firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt, 'k');

        if (firstTile != endAt)
        {
            throw new Exception("not a box header line");
        }

        firstTile = firstIndexOf(screenBuffer.formatBuffers[row], startAt + 1, 'B');

        if ((firstTile == -1) || (firstTile > endAt))
        {
            return "";
        }
        else
        {
            int lastTile = firstTile;

            while (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], lastTile, 'B') && (lastTile < 80))
            {
                lastTile++;
            }

            return screenBuffer.stringBuffers[row].substring(firstTile, lastTile);
        }
    }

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

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topLeftCol, 'l') != true)
                    {
                        throw new Exception("upper left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[topLeftRow], topRightCol, 'k') != true)
                    {
                        throw new Exception("upper right corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomLeftRow], bottomLeftCol, 'm') != true)
                    {
                        throw new Exception("bottom left corner invalid");
                    }

                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[bottomRightRow], bottomRightCol, 'j') != true)
                    {
                        throw new Exception("bottom right corner invalid");
                    }

                    String title = getBoxTitleText(topLeftRow, topLeftCol, topRightCol);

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
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], i, '|'))
            {
                for (int j = row; j > 0; j--)
                {
                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], i, 'l'))
                    {
                        // find the right end of this box top line
                        int find = i;

                        for (int k = i; k < 80; k++)
                        {
                            find = k;
                            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], k, 'k'))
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
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[row], i, '|'))
            {
                for (int j = row; j > 0; j--)
                {
                    if (checkForCharacterInBuffer(screenBuffer.formatBuffers[j], i, 'k'))
                    {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    private final int lookForTopLine( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }

        // looking for an 'l' corner
        for (int i = row; i > 0; i--)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[i], col, 'l'))
            {
                return i;
            }
        }

        return -1;
    }

    private final int lookForBottomLine( int row, int col)
    {
        if ((row == -1) || (col == -1))
        {
            return -1;
        }

        // looking for an 'm' corner
        for (int i = row; i < 24; i++)
        {
            if (checkForCharacterInBuffer(screenBuffer.formatBuffers[i], col, 'm'))
            {
                return i;
            }
        }

        return -1;
    }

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
                return 2;
            }

            String format0 = getFormatLine(0);

            int startOfMenuItem = format0.indexOf(78);

            if (startOfMenuItem == -1)
            {
                return 0;
            }

            int endOfMenuItem = startOfMenuItem;

            while ((endOfMenuItem < 80) && (format0.charAt(endOfMenuItem) == 'N'))
            {
                endOfMenuItem++;
            }

            String menuItem = getFullLine(0).substring(startOfMenuItem, endOfMenuItem);

            if (menuItem.equals("View"))
            {
                return 12;
            }

            if (menuItem.equals("Edit"))
            {
                return 13;
            }
        }

        return 0;
    }

    private final int validateFileEditSearchCheckTools()
    {
        if (isLine0FileEditSearchCheckTools())
        {
            if (getCursorPosition().getLine() == 0)
            {
                return 3;
            }

            String format0 = getFormatLine(0);

            int startOfMenuItem = format0.indexOf(78);

            if (startOfMenuItem == -1)
            {
                return 0;
            }

            int endOfMenuItem = startOfMenuItem;

            while ((endOfMenuItem < 80) && (format0.charAt(endOfMenuItem) == 'N'))
            {
                endOfMenuItem++;
            }

            String menuItem = getFullLine(0).substring(startOfMenuItem, endOfMenuItem);

            if (menuItem.equals("File"))
            {
                return 62;
            }

            if (menuItem.equals("Edit"))
            {
                return 63;
            }

            if (menuItem.equals("Search"))
            {
                return 64;
            }

            if (menuItem.equals("Tools"))
            {
                return 65;
            }
        }

        return 0;
    }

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
                    return 4;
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
                    return 73;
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
                    return 74;
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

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

                    if (line2.startsWith("User - "))
                    {
                        if (isLine0ViewEditConnectLogout() == false)
                        {
                            return 0;
                        }
                        else
                        {
                            return 40;
                        }
                    }

                    return 38;
                }
                catch (Exception e)
                {

                }
                return 38;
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
                            line2 = getBoxTitleText(2, 2, 79);

                            if (line2.startsWith("Point - "))
                            {
                                return 49;
                            }
                            return 48;
                        }
                        catch (Exception e)
                        {

                        }

                        return 48;
                    }
                    else
                    {
                        try
                        {
                            final String line2;
                            line2 = getBoxTitleText(2, 2, 79);

                            if (line2.startsWith("Point - "))
                            {
                                return 85;
                            }
                            return 67;

                        }
                        catch (Exception e)
                        {

                        }

                        return 67;
                    }
                }
                else
                {
                    if (title.indexOf("Open a System Variable") != -1)
                    {
                        if (isLine0ViewEditConnectLogout())
                        {
                            return 58;
                        }
                        else
                        {
                            return 69;
                        }
                    }
                    else
                    {
                        if (title.indexOf("Open a File") != -1)
                        {
                            try
                            {
                                final String line2;
                                line2 = getBoxTitleText(2, 0, 79);

                                if (line2.startsWith("File - "))
                                {
                                    return 60;
                                }
                            }
                            catch (Exception e)
                            {
                            }

                            if (isLine0ViewEditConnectLogout())
                            {
                                return 59;
                            }
                            else
                            {
                                return 91;
                            }
                        }
                        else
                        {
                            if (title.indexOf("Open a Commport") != -1)
                            {
                                return 92;
                            }
                            else
                            {
                                if (title.indexOf("Open a Controller") != -1)
                                {
                                    return 93;
                                }
                                else
                                {
                                    if (title.indexOf("Open an Infinet Controller") != -1)
                                    {
                                        return 94;
                                    }
                                    else
                                    {
                                        if (title.equals("Controller"))
                                        {
                                            return 93;
                                        }
                                        else
                                        {
                                            if (title.indexOf("System Time") != -1)
                                            {
                                                try
                                                {
                                                    final String buttonName = getButtonName();
                                                    if (buttonName.equals(""))
                                                    {
                                                        return 96;
                                                    }
                                                    else
                                                    {
                                                        if (buttonName.equals("CANCEL"))
                                                        {
                                                            return 97;
                                                        }
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    return 95;
                                                }
                                            }
                                            else
                                            {
                                                if (title.indexOf("ERROR : Invalid Time Value") != -1)
                                                {
                                                    try
                                                    {
                                                        final String buttonName = getButtonName();
                                                        if (buttonName.equals("OK"))
                                                        {
                                                            return 134;
                                                        }
                                                        else
                                                        {
                                                            if (buttonName.equals("CANCEL"))
                                                            {
                                                                return 135;
                                                            }
                                                        }
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        return 95;
                                                    }
                                                }
                                                else
                                                {
                                                    if (title.indexOf("Open a Person") != -1)
                                                    {
                                                        try
                                                        {
                                                            final String line1;
                                                            line1 = getBoxTitleText(1, 0, 79);

                                                            if (line1.startsWith("Person - "))
                                                            {
                                                                return 104;
                                                            }
                                                            return 98;
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            return 98;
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
                                                                    return 105;
                                                                }
                                                                return 99;
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                return 99;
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
                                                                        return 106;
                                                                    }
                                                                    return 100;
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    return 100;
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
                        return 128;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }

        return 0;
    }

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
                return 39;
            }
            else
            {
                if (title.indexOf("Security Level") != -1)
                {
                    return 39;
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
                                return 42;
                            }
                            if (buttonName.indexOf("CANCEL") != -1)
                            {
                                return 43;
                            }
                            return 41;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            return 41;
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
                                    return 45;
                                }
                                if (buttonName2.indexOf("CANCEL") != -1)
                                {
                                    return 46;
                                }
                                return 44;
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return 44;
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
                return 129;
            }
            else
            {
                if ((boxTitle1.indexOf("Commport - ") != -1) || (boxTitle1.indexOf("DefaultMode") != -1) || (boxTitle1.indexOf("Baud") != -1) || (boxTitle1.indexOf("FlowControl") != -1))
                {
                    return 133;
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
                                return 130;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    if (boxTitle1.indexOf("TCP/IP") != -1)
                    {
                        try
                        {
                            String line1 = getBoxTitleText(2, 0, 79);

                            if (line1.indexOf("Controller - ") != -1)
                            {
                                return 131;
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
                    return 107;
            }
            catch (Exception e1)
            {
                return 0;
            }
            return 0;
        }

        if (genericNextLineTitle.startsWith("State"))
        {
            try
            {
                final String titleLine1A;
                titleLine1A = getBoxTitleText(1, 0, 79);

                if (titleLine1A.startsWith("Person - "))
                {
                    return 101;
                }
                else
                {
                    if (titleLine1A.startsWith("Area - "))
                    {
                        return 102;
                    }
                    else
                    {
                        if (titleLine1A.startsWith("Door - "))
                        {
                            return 103;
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
                return 101;
            }

            else
            {
                if (genericNextLineTitle.startsWith("Area - "))
                {
                    return 102;
                }
                else
                {
                    if (genericNextLineTitle.startsWith("AntiPassback Action"))
                    {
                        return 102;
                    }
                    else
                    {
                        if (genericNextLineTitle.startsWith("Door - "))
                        {
                            return 103;
                        }
                        else
                        {
                            if (genericNextLineTitle.startsWith("Access Validation"))
                            {
                                String line3 = getFullLine(3);

                                if (line3.indexOf("Exit Reader") != -1)
                                {
                                    return 116;
                                }
                                else
                                {
                                    return 113;
                                }
                            }
                            else
                            {
                                if (genericNextLineTitle.startsWith("Reader Options"))
                                {
                                    String line3 = getFullLine(3);
                                    if (line3.indexOf("Exit Reader") != -1)
                                    {
                                        return 117;
                                    }
                                    else
                                    {
                                        return 114;
                                    }
                                }
                                else
                                {
                                    if (genericNextLineTitle.startsWith("Card Format"))
                                    {
                                        return 120;
                                    }
                                    else
                                    {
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
                                                        return 110;
                                                    }
                                                    else
                                                    {
                                                        if (line3.indexOf("Details 2") != -1)
                                                        {
                                                            return 111;
                                                        }
                                                        else
                                                        {
                                                            if (line3.indexOf("Details 3") != -1)
                                                            {
                                                                return 112;
                                                            }
                                                            else
                                                            {
                                                                return 107;

                                                            }
                                                        }
                                                    }
                                                }
                                                else if (secondTitle.startsWith("Door - "))
                                                {
                                                    // the tab line tells which page is shown
                                                    String line3 = getFullLine(3);

                                                    if (line3.indexOf("Entry Reader Details1") != -1)
                                                    {
                                                        return 114;
                                                    }
                                                    else
                                                    {
                                                        if (line3.indexOf("Entry Reader Details2") != -1)
                                                        {
                                                            return 115;
                                                        }
                                                        else
                                                        {
                                                            if (line3.indexOf("Entry Reader") != -1)
                                                            {
                                                                return 113;
                                                            }
                                                            else
                                                            {
                                                                if (line3.indexOf("Exit Reader Details1") != -1)
                                                                {
                                                                    return 117;
                                                                }
                                                                else
                                                                {
                                                                    if (line3.indexOf("Exit Reader Details2") != -1)
                                                                    {
                                                                        return 118;
                                                                    }
                                                                    else
                                                                    {
                                                                        if (line3.indexOf("Exit Reader") != -1)
                                                                        {
                                                                            return 116;
                                                                        }
                                                                        else
                                                                        {
                                                                            if (line3.indexOf("Details1") != -1)
                                                                            {
                                                                                return 119;
                                                                            }
                                                                            else
                                                                            {
                                                                                if (line3.indexOf("Details2") != -1)
                                                                                {
                                                                                    return 120;
                                                                                }
                                                                                else
                                                                                {
                                                                                    if (line3.indexOf("Details3") != -1)
                                                                                    {
                                                                                        return 121;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if (line3.indexOf("Details 3") != -1)
                                                                                        {
                                                                                            return 121;
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            // no tab line, check for the port line further below
                                                                                            String screenDelta = getFullLine(3).substring(1, 79).trim();

                                                                                            if (screenDelta.length() == 0)
                                                                                            {
                                                                                                screenDelta = new StringTokenizer(getFullLine(5).substring(1, 79)).nextToken();
                                                                                                if (screenDelta.equals("Port"))
                                                                                                {
                                                                                                    return 122;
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
            if (isLineAllGraphics(2, 0, 79))
            {
                MarkerPosition[] boxPoints = findSurroundingBox();

                if (boxPoints[0].line == 2 && boxPoints[0].column == 0
                        && new StringTokenizer(getFullLine(5).substring(1, 79)).nextToken().equals("Port"))
                {
                    if (fileEditor == false)
                    {
                        return 51;
                    }
                    return 79;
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
                    return 55;
                }
                return 80;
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
                    if (getButtonName().equals(""))
                    {
                        if (fileEditor)
                        {
                            return 81;
                        }
                        return 57;
                    }
                }
                catch (Exception e)
                {
                }

                if (fileEditor)
                {
                    return 82;
                }
                return 56;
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
                                return 83;
                            }
                            return 52;
                        }
                        if (retcode == 19)
                        {
                            if (fileEditor)
                            {
                                return 84;
                            }
                            return 53;
                        }
                    }

                    if (fileEditor == false)
                    {
                        return 50;
                    }
                    return 78;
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

            if (genericTitle.startsWith("Point - ") || genericTitle.startsWith("System Variable - "))
            {
                if (fileEditor)
                {
                    return 68;
                }
                return 47;
            }

            if (genericTitle.indexOf("Type") != -1 || genericTitle.indexOf("State") != -1 || genericTitle.indexOf("Electrical Type") != -1)
            {
                if (fileEditor)
                {
                    return 68;
                }
                return 47;
            }

            if (genericTitle.indexOf("Open a Point") != -1)
            {
                if (fileEditor)
                {
                    return 85;
                }
                return 49;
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
                    return 86;
                }
                return 54;
            }
        }

        return 0;
    }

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
                        return 124;
                    }
                    else
                    {
                        if (buttonName.equals("CANCEL"))
                        {
                            return 125;
                        }

                        return 0;
                    }
                }
                catch (Exception e2)
                {
                    return 123;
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
                            return 126;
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

    private final int validateEditFile()
    {
        if (isLine0ViewEditConnectLogout())
        {
            try
            {
                if (isLine1Command() && isLine2File())
                {
                    return 61;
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
                    return 127;
                }
                else
                {
                    return 66;
                }
            }
        }
        return 0;
    }

    private final int validateBuildingListPleaseWait()
    {
        if (getFullLine(22).substring(1).trim().startsWith("Building list - please wait"))

        {
            return 139;
        }

        return 0;
    }

    private final int validateSelectionBox()
    {
        if (getFullLine(22).trim().startsWith("Cursor keys scroll"))

        {
            return 132;
        }

        return 0;
    }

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
                    leftWall = format2.indexOf(108, 10);
                    if (leftWall != -1)
                    {
                        rightWall = format2.indexOf(107, leftWall);
                        if (rightWall != -1)
                        {
                            topOfBox = i;
                        }
                    }
                }

                // search for the bottom corners below the top
                if (topOfBox > 0)
                {
                    if (format2.indexOf(109, leftWall) == leftWall)
                    {
                        if (format2.indexOf(106, leftWall) == rightWall)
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
                return 14;
            }
        }

        return mode;
    }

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
        leftQuarterWallClear = format18.indexOf(108);
        if (leftQuarterWallClear == -1)
        {
            return mode;
        }

        rightQuarterWallClear = format18.indexOf(107, leftQuarterWallClear + 1);
        if (rightQuarterWallClear == -1)
        {
            return mode;
        }

        leftQuarterWallExit = format18.indexOf(108, rightQuarterWallClear + 1);
        if (leftQuarterWallExit == -1)
        {
            return mode;
        }

        rightQuarterWallExit = format18.indexOf(107, leftQuarterWallExit + 1);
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

        if (cursorY > 3 && cursorY < 17)
        {
            // inside the message list
            if (cursorX > 1 && cursorX < 78)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return 21;
                }

                return 70;
            }
        }
        else if (cursorY == 19)
        {
            // on the button line
            if (cursorX > leftQuarterWallClear && cursorX < rightQuarterWallClear)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return 22;
                }

                return 71;
            }
            else if (cursorX > leftQuarterWallExit && cursorX < rightQuarterWallExit)
            {
                if (isLine0ViewEditConnectLogout())
                {
                    return 23;
                }

                return 72;

            }
        }

        return mode;
    }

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
                if (cancelButtonTitle.equals("OK"))
                {
                    return 17;
                }
            }
        }
        catch (Exception e)
        {
        }

        return mode;
    }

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
                leftWall = format2.indexOf(108, 1);
                if (leftWall == -1)
                {
                    return 0;
                }
                rightWall = format2.indexOf(107, leftWall + 1);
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
                if (format2.charAt(leftWall) != '|')
                {
                    return 0;
                }
                if (format2.charAt(rightWall) != '|')
                {
                    return 0;
                }

                if (format2.indexOf(108, leftWall + 1) != -1)
                {
                    // tops of the two buttons
                    leftYes = format2.indexOf(108, leftWall + 1);
                    rightYes = format2.indexOf(107, leftYes + 1);

                    leftOk = format2.indexOf(108, rightYes + 1);
                    rightOk = format2.indexOf(107, leftOk + 1);
                }
            }

            if (i == 15)
            {
                // bottom wall of the box
                if (format2.charAt(leftWall) != 'm')
                {
                    return 0;
                }
                if (format2.charAt(rightWall) != 'j')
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

                if (action.indexOf("YES") == -1)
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

                if (getCursorCol() > leftYes && getCursorCol() < rightYes)
                {
                    mode = 15;
                }
                else if (getCursorCol() > leftOk && getCursorCol() < rightOk)
                {
                    mode = 16;
                }

            }
        }

        return mode;
    }

    private final int validateYesNoDialogBox()
    {
        int mode = 0;

        try
        {
            String buttonName = getButtonName();
            if (buttonName.equalsIgnoreCase("YES"))
            {
                return 18;
            }
            if (buttonName.equalsIgnoreCase(""))
            {
                return 19;
            }
        }
        catch (Exception e)
        {
            return mode;
        }

        return mode;
    }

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
                if (format2.charAt(boxPoints[0].column) != '|')
                {
                    return 0;
                }
                if (format2.charAt(boxPoints[1].column) != '|')
                {
                    return 0;
                }

                if (format2.indexOf(108, boxPoints[0].column + 1) != -1)
                {
                    // top of the button, there must be only one
                    leftOk = format2.indexOf(108, boxPoints[0].column + 1);
                    rightOk = format2.indexOf(107, leftOk + 1);
                    if (format2.indexOf(108, rightOk + 1) != -1)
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
                        mode = 20;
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

            if (c != '-')
            {
                return 0;
            }
        }

        // check the headers
        String headerLine = getFullLine(3);

        switch (id)
        {

            case 24:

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

                if (isLine0ViewEditConnectLogout())
                {
                    return 24;
                }

                return 87;
            case 25:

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

                return 25;
            case 26:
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

                return 26;
            case 27:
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

                return 27;
            case 28:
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

                return 28;
            case 29:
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
                    return 29;
                }

                return 90;
            case 30:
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

                return 30;
            case 31:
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
                    return 31;
                }

                return 88;
            case 32:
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
                    return 32;
                }

                return 89;
            case 33:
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

                return 33;
            case 34:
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

                return 34;
            case 35:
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

                return 35;
            case 36:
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

                return 36;
            case 37:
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

                return 37;
            default:
                return 0;
        }
    }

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
            return 10;
        }

        if (action.startsWith("Password"))
        {
            return 11;
        }
        return 0;
    }

    private final int validateSaveOrReloadInfinet()
    {
        if ((getFullLine(0).toUpperCase().indexOf("reload -o".toUpperCase()) != -1)
                && getFullLine(1).startsWith(" Enter any key within 60 seconds to start.")
                && getFullLine(2).startsWith(" [<ESC> at any point aborts]")
                && (getCursorLine() < 20))
        {
            return 140;
        }

        if ((getFullLine(0).toUpperCase().indexOf("save infinet".toUpperCase()) != -1)
                && getFullLine(1).startsWith(" Enter any key within 60 seconds to start.")
                && getFullLine(2).startsWith(" [<ESC> at any point aborts]"))
        {
            if (getCursorLine() == 3)
            {
                return 136;
            }
            return 138;
        }

        if (getFullLine(getCursorLine() - 1).startsWith(" EndOfReload"))
        {
            return 137;
        }

        for (int i = 0; i < 80; i++)
        {
            if ((getFormatLine(0).charAt(i) != 'N') || (getFormatLine(23).charAt(i) != 'N'))
            {
                return 0;
            }
        }

        // plain text screen without boxes
        int nonBlank = 0;
        for (int i = 0; i < 23; i++)
        {
            String fullLine = getFullLine(i);
            if (fullLine.startsWith("---"))
            {
                network.getLog().error(fullLine);
                network.pingFail(fullLine);
                return 1;
            }

            if ((fullLine.charAt(0) == '|') || (fullLine.charAt(79) == '|'))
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

        if (nonBlank == 0)
        {
            return 1;
        }
        return 138;
    }

    public String getRecovery()
    {
        return getRecovery(getMode());
    }

    public String getRecovery(int mode)
    {
        switch (mode)
        {
            case 0:
                return "";
            case 1:
                return "window";
            case 2:
                return "\u001bOS";
            case 3:
                return "";
            case 4:
                return "";
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 47:
            case 48:
            case 58:
            case 59:
            case 61:
                return "\u001bOS\u001bOS";
            case 10:
                return "" + network.getNetworkDevice().getUserName() + '\t'
                        + network.getNetworkDevice().getPassword().getValue() + "\r";
            case 11:
                return "\u001b\t" + network.getNetworkDevice().getUserName() + '\t'
                        + network.getNetworkDevice().getPassword().getValue() + "\r";
            case 15:
            case 22:
                return "";
            case 16:
            case 17:
            case 23:
                return "\r\u001bOS";
            case 18:
            case 20:
                return "\r";
            case 19:
                return "\u001b[D\r\u001bOS\u001bOS";
            case 40:
            case 41:
            case 44:
            case 49:
            case 50:
            case 51:
            case 60:
                return "";
            case 42:
            case 45:
                return "";
            case 43:
            case 46:
                return "\r\u001bOS\u001bOS";
            case 52:
                return "";
            case 53:
                return "";
            case 55:
            case 56:
                return "";
            case 57:
                return "";
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
                return "";
            case 68:
                return "";
            case 74:
                return "";
            case 75:
                return "";
            case 76:
                return "";
            case 77:
                return "";
            case 78:
            case 79:
                return "";
            case 80:
            case 82:
                return "";
            case 81:
                return "";
            case 83:
                return "";
            case 84:
                return "";
            case 85:
                return "";
            case 86:
                return "";
            case 87:
            case 88:
            case 89:
            case 90:
                return "";
            case 91:
                return "";
            case 92:
            case 93:
            case 94:
                return "\u001bOS\u001bOS";
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
                return "";
            case 104:
            case 105:
            case 106:
            case 107:
                return "";
            case 108:
                if (getFullLine(3).indexOf("Card Information") != -1)
                {
                    return "";
                }
                return "\r\u001bOS\u001bOS";
            case 109:
                if (getFullLine(3).indexOf("Card Information") != -1)
                {
                    return "";
                }
                return "";
            case 110:
                return "";
            case 111:
                return "";
            case 112:
                return "";
            case 113:
            case 116:
                return "";
            case 114:
            case 117:
                return "";
            case 115:
            case 118:
                return "";
            case 119:
                return "";
            case 120:
                return "";
            case 121:
                return "";
            case 122:
                return "";
            case 123:
            case 124:
            case 125:
                return "";
            case 126:
                return "";
            case 127:
                return "";
            case 128:
            case 130:
            case 131:
                return "";
            case 129:
            case 133:
                return "\u001bOS\u001bOS";
            case 132:
                return "";
            case 134:
                return "\r\u001bOS\u001bOS";
            case 135:
                return "";
            case 136:
            case 138:
                return String.valueOf('\u001b');
            case 137:
                return "\r";
            case 139:
                return "";
            default:
                return "";
        }
    }

    public boolean isInsertMode()
    {
        return insertMode;
    }

    public void resetInsertMode()
    {
        insertMode = false;
    }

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
        CursorPosition pos = new CursorPosition(0, 0);
        StringBuffer[] stringBuffers;
        StringBuffer[] formatBuffers;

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
                    formatBuffers[i].append('N');
                }
            }
        }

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

        public void clearLine(int lineNumber)
        {
            for (int i = 0; i < stringBuffers[lineNumber].length(); i++)
            {
                stringBuffers[lineNumber].setCharAt(i, ' ');
                formatBuffers[lineNumber].setCharAt(i, 'N');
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
                    formatBuffers[lineNumber].setCharAt(i, 'N');
                }
            }
        }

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
                formatBuffers[formatBuffers.length - 1].append('N');
            }
        }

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

        public void dump()
        {
            System.out.println();
            System.out.println(this);
        }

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

        public void moveCursorToStartOfNextLine()
        {
            pos.setLine(pos.getLine() + 1);
            pos.setCol(0);
        }
    }
}
