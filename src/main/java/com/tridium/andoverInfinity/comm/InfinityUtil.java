/*
 * Static helpers that append VT100 and command text, chosen from the current state of a BVt100
 * screen, to a caller's StringBuffer.
 */
package com.tridium.andoverInfinity.comm;

public class InfinityUtil
{
    public InfinityUtil()
    {
    }
    public static void addMoveCursorCommands( BVt100 screen, StringBuffer buff )
    {
        int lastNonBlank = screen.lastNonBlankLine();
        int cursorLine = screen.getCursorPosition().getLine();
        int targetLine = screen.findLastPromptLine();
        if( lastNonBlank > targetLine ) targetLine = lastNonBlank+1;
        if( targetLine == cursorLine+1)
        {
         for(int i=0; i<cursorLine-2; i++)
           buff.append(Vt100Const.ERASE_LINE);
         buff.append(Vt100Const.CURSOR_TO_LEFT_COLUMN);
         buff.append(Vt100Const.DELETE_TO_RIGHT);
         buff.append("  ");
        } else
        {
         //
         // Move the cursor down to the target line first
         //
         for( ; cursorLine<targetLine; cursorLine++)
           buff.append(Vt100Const.CURSOR_DOWN);
         for(int i=0; i<cursorLine-2; i++)
           buff.append(Vt100Const.ERASE_LINE);
         buff.append(Vt100Const.CURSOR_TO_LEFT_COLUMN);
         buff.append(Vt100Const.DELETE_TO_RIGHT);
         buff.append("  ");
        }
    }
    public static void addChangeDeviceCommands( BVt100 screen, StringBuffer buff)
    {
        try
        {
            // An exception from isRootController is swallowed, leaving the buffer unchanged.
            if( !screen.isRootController() )
              buff.append("CD\r");
        }catch(Exception ex ){}
    }
}
