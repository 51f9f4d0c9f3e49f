/*
 * Keyboard and mouse controller for the terminal editor. Instead of editing text, it turns key
 * events into VT100 strings and sends them through the view's exec. Printable characters go out in
 * keyTyped. Function, paging, arrow and Shift-Tab keys, which have no character, go out in
 * keyReleased. keyPressed consumes nearly everything so the editor does not act on keys itself.
 * Mouse presses only refocus and restore the caret, so the on-screen caret always follows the
 * remote terminal.
 */
package com.tridium.andoverInfinity.ui.terminal;

import com.tridium.andoverInfinity.comm.Vt100Const;

import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.text.TextController;

public class InfinityVt100TextController extends TextController
{
  BInfinityVirtualTerminal manager;
  /////////////////////////////////////////////////////////////////
  // Key Events
  /////////////////////////////////////////////////////////////////

  public void keyPressed(BKeyEvent event)
  {
    char c = event.getKeyChar();
    boolean consume = true;
    // '\24' is control code 20, the Ctrl-T character. Every other press is consumed.
    if (event.isControlDown() && (c=='\24')) //CTRL-T
    {
      //allow this to fall thru so keyTyped gets called
      consume = false;
    }

    if (consume)
    {
      event.consume();
    }
    return;
  }

  public void keyReleased(BKeyEvent event)
  {
    int i = event.getKeyCode();

    char c = event.getKeyChar();
    //no character for this key
    if (c == BKeyEvent.CHAR_UNDEFINED)
    {
      //check for extended keycodes
      if (i == 112) {manager.exec(Vt100Const.F1);}
      // F1 to F4 are each tested on their own; F12, paging and the arrows form one else-if chain.
      if (i == 113) {manager.exec(Vt100Const.F2);}
      if (i == 114) {manager.exec(Vt100Const.F3);}
      if (i == 115) {manager.exec(Vt100Const.F4);}

      //F12
      if (i == 123)
        {manager.exec(Vt100Const.F12);}
      //page down
      else if (i == 34)
      {
        // The network's page-up/page-down setting chooses between the escape sequence and the
        // cursor sequence for the page keys.
        if (manager.net.getPageUpPageDown()) {manager.exec(Vt100Const.ESC_PAGE_DOWN);}
        else {manager.exec(Vt100Const.CURSOR_PAGE_DOWN);}
      }
      //page up
      else if (i == 33)
      {
        if (manager.net.getPageUpPageDown()) {manager.exec(Vt100Const.ESC_PAGE_UP);}
        else {manager.exec(Vt100Const.CURSOR_PAGE_UP);}
      }
      //left cursor
      else if (i == 37) {manager.exec(Vt100Const.CURSOR_LEFT);}
      //up cursor
      else if (i == 38) {manager.exec(Vt100Const.CURSOR_UP);}
      //right cursor
      else if (i == 39) {manager.exec(Vt100Const.CURSOR_RIGHT);}
      //down cursor
      else if (i == 40) {manager.exec(Vt100Const.CURSOR_DOWN);}
      else if( i==9 &&  event.isShiftDown() )  manager.exec(Vt100Const.SHIFT_TAB);
    }
    // Consumed whether or not a sequence was sent.
    event.consume();
  }

  public void keyTyped(BKeyEvent event)
  {
    // Alt combinations send nothing and are not consumed.
    if (event.isAltDown()) {return;}

    char c = event.getKeyChar();
    if (event.isControlDown())
    {
      // '\32' is control code 26 (Ctrl-Z), sent as the VT100 Ctrl-Z sequence.
      if (c == '\32')
      {
        event.consume();
        //on Z
        manager.exec(Vt100Const.CTLZ);
        return;
      }
      else if ((c == '\3') || (c == '\24'))
      {
        // Ctrl-C (code 3) and Ctrl-T (code 20) go to the standard TextController handling instead
        // of the terminal.
        super.keyTyped(event);
        return;
      }
    }

    // Shift-Tab sends the back-tab sequence instead of a plain tab.
    if( event.isShiftDown() ) {
      if( c == '\t' ) {
        manager.exec(Vt100Const.SHIFT_TAB);
        event.consume();
        return;
      }
    }

    // Any other typed character, including Enter and Backspace, goes to the terminal as a
    // one-character string.
    manager.exec(String.valueOf(c));
    event.consume();
  }

  /////////////////////////////////////////////////////////////////
  // Mouse Events
  /////////////////////////////////////////////////////////////////

  public void mouseEntered(BMouseEvent event)
  {
    getEditor().setMouseCursor(MouseCursor.normal);
  }

  public void mouseExited(BMouseEvent event)
  {
    getEditor().setMouseCursor(MouseCursor.normal);
  }

  public void mousePressed(BMouseEvent event)
  {
    // A click refocuses the editor and moves the caret back to the terminal's position, so
    // clicking cannot move it.
    getEditor().requestFocus();
    getEditor().moveCaretPosition(manager.getCaretPosition());
  }

  public void mouseDragged(BMouseEvent event)
  {
  }

  /////////////////////////////////////////////////////////////////
  // Constructor
  /////////////////////////////////////////////////////////////////
  public InfinityVt100TextController(BInfinityVirtualTerminal manager)
  {
    this.manager = manager;
  }
}
