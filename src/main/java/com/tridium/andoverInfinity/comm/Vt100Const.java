/*
 * Holds the fixed values for emulating a VT100-style terminal menu. These are button and menu
 * label strings, single control and box-drawing characters, escape sequences for terminal modes
 * and text attributes, key codes, and a numbered set of cursor-location states. The interface has
 * no methods or state, so a class reaches the names by implementing it or by writing the interface
 * name before them. The location states run without gaps from 0 to 140, and cursorModes lists a
 * text for them in the same order, so a state value can serve as an index into it. Every field
 * except cursorModes is a compile-time constant, so classes that use one compile its value in and
 * must be rebuilt when it changes.
 */
package com.tridium.andoverInfinity.comm;

/**
 * Vt100Const contains the different constants used in the emulation of
 * the Andover handheld menu system.
 */
public interface Vt100Const 
{
	
  /** Prompt displayed when in 'Reduced Command Set' mode. */
  public static final String    RPROMPT                               = "R>";
	  
  // Button text displayed in Andover handheld menu system.
  public static final String    OK                                    = "OK";  
  /**
   * These labels mix upper case (OK, CANCEL, YES, NO) with title case (Port, View, Edit and the
   * rest), and String.equals is case-sensitive. Any text compared against them must therefore keep
   * exactly this spelling and case.
   */
  public static final String    CANCEL                                = "CANCEL";
  public static final String    PORT                                  = "Port";
  public static final String    YES                                   = "YES";
  public static final String    NO                                    = "NO";  
  /**
   * The View and Edit labels belong to the bar tracked by
   * CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT. Edit also appears on the bar tracked by
   * CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS, so the label alone does not say which bar the
   * cursor is on.
   */
  public static final String    VIEW                                  = "View";
  public static final String    EDIT                                  = "Edit";
  /**
   * File, Search and Tools are titles on the second home bar, the one named by
   * CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS.
   */
  public static final String    FILE                                  = "File";  
  public static final String    SEARCH                                = "Search";
  public static final String    TOOLS                                 = "Tools";
	  
  /**
   * These one-letter codes are plain printable letters, not escape sequences. They line up only by
   * name with ESC_ALL_CHAR_ATTR_OFF, ESC_CHAR_ATTR_BOLD and ESC_CHAR_ATTR_REVERSE. Because they
   * are upper case, they never equal the lower-case corner letters further down.
   */
  public static final char      NORMAL_TEXT                           = 'N';
  public static final char      BOLD_TEXT                             = 'B';
  public static final char      REVERSE_TEXT                          = 'R';
  /**
   * These two are ordinary ASCII characters. The corner letters below stand for corners only when
   * the line-drawing set is in effect.
   */
  public static final char      HORIZONTAL_LINE                       = '-';
  public static final char      VERTICAL_LINE                         = '|';	  
  /**
   * ESC is 0x1b, decimal 27, and it starts every multi-character sequence in this interface except
   * the three single control characters F12, CURSOR_PAGE_UP and CURSOR_PAGE_DOWN. Adding it to a
   * String gives a String, so ESC + "[A" is the three characters ESC, '[' and 'A'.
   */
  public static final char      ESC                                   = (char)0x1b;
  /**
   * In VT100 terms, SO shifts printing to the G1 set, which ESC_INVOKE_G1_CHAR_SET designates as
   * the line-drawing set. SI shifts back to G0, the US ASCII set chosen by ESC_US_ASCII. A box
   * corner therefore goes out as SO, the corner letter, then SI, and leaving out SI would keep the
   * following text in line-drawing glyphs.
   */
  public static final char      SO                                    = (char)0x0e; // (shift out) 
  public static final char      SI                                    = (char)0x0f; // (shift in)
  /**
   * BELL is the ASCII BEL control code.
   */
  public static final char      BELL                                  = (char)0x07;
  /**
   * A Java String can hold a 0x00 char. Putting NUL into one adds a character of length one and
   * does not end the text early.
   */
  public static final char      NUL                                   = (char)0x00;
  
  /**
   * Under the VT100 line-drawing set, the lower-case letters j, k, l and m draw the lower-right,
   * upper-right, upper-left and lower-left corners. Without the SO shift they are just those four
   * letters, so text containing them may be a box corner or an ordinary word.
   */
  public static final char      LRC                                   = 'j'; // (Lower Right Corner) 
  public static final char      URC                                   = 'k'; // (Upper Right Corner)
  public static final char      ULC                                   = 'l'; // (Upper Left Corner)
  public static final char      LLC                                   = 'm'; // (Lower Left Corner)
  
  /** ESC sequence to set the LF mode to some sort of New Line mode. */
  public static final String    ESC_LF_MODE_NEW_LINE                  = ESC + "[20h";
  /** ESC sequence to set the LF mode to some sort of Line Feed mode. */
  public static final String    ESC_LF_MODE_LINE_FEED                 = ESC + "[20l";  
  /** ESC sequence to set the Cursor key mode to "Application". */
  public static final String    ESC_CURSOR_MODE_APP_ESC               = ESC + "[?1h";
  /** ESC sequence to set the Cursor key mode to "Cursor". */
  public static final String    ESC_CURSOR_MODE_CURSOR_ESC            = ESC + "[?1l";  
  /** ESC sequence to set the Terminal Emulation mode to "ANSI US". */
  public static final String    ESC_TERM_MODE_ANSI_US                 = ESC + "[?2h";
  /** ESC sequence to set the Terminal Emulation mode to "VT52". */
  public static final String    ESC_TERM_MODE_VT52                    = ESC + "[?2l";  
  /** ESC sequence to set the Column mode to 132. */
  public static final String    ESC_COLUMN_MODE_132                   = ESC + "[?3h";
  /** ESC sequence to set the Column mode to  80 (default). */
  public static final String    ESC_COLUMN_MODE_80                    = ESC + "[?3l";  
  /** ESC sequence to set the Scroll mode to "Smooth". */
  public static final String    ESC_SCROLL_MODE_SMOOTH                = ESC + "[?4h";
  /** ESC sequence to set the Scroll mode to "Jump". */
  public static final String    ESC_SCROLL_MODE_JUMP                  = ESC + "[?4l";
  
  /** ESC sequence to set the Screen mode to "Reverse". */
  public static final String    ESC_SCREEN_MODE_REVERSE               = ESC + "[?5h";
  /** ESC sequence to set the Screen mode to "Normal" (default). */
  public static final String    ESC_SCREEN_MODE_NORMAL                = ESC + "[?5l";
  /** ESC sequence to set the Origin mode to "Relative". */
  public static final String    ESC_ORIGIN_MODE_RELATIVE              = ESC + "[?6h";
  /** ESC sequence to set the Origin mode to "Absolute" (default). */
  public static final String    ESC_ORIGIN_MODE_ABSOLUTE              = ESC + "[?6l";  
  
  /** ESC sequence to Turn On the Wraparound mode. */
  public static final String    ESC_WRAPAROUND_ON                     = ESC + "[?7h";
  /** ESC sequence to Turn Off the Wraparound mode. */
  public static final String    ESC_WRAPAROUND_OFF                    = ESC + "[?7l";
  /** ESC sequence to Turn On the Auto Repeat mode. */
  public static final String    ESC_AUTO_REPEAT_ON                    = ESC + "[?8h";  
  /** ESC sequence to Turn Off the Auto Repeat mode. */
  public static final String    ESC_AUTO_REPEAT_OFF                   = ESC + "[?8l";  
  /** ESC sequence to Turn On the Interlace mode. */
  public static final String    ESC_INTERLACE_ON                      = ESC + "[?9h";
  /** ESC sequence to Turn Off the Interlace mode. */
  public static final String    ESC_INTERLACE_OFF                     = ESC + "[?9l";  

  // G0 character set... US ASCII
  public static final String    ESC_US_ASCII                          = ESC + "(B";
  // G1 character set... G1 ON: 32-126 display normally, 32-63 inverse video, 95/96 move
  //                     95-126 normal                                                 
  public static final String    ESC_INVOKE_G1_CHAR_SET                = ESC + ")0";
  
  /** ESC sequence to set the Keypad mode to "Numeric". */
  public static final String    ESC_KEYPAD_MODE_NUMERIC               = ESC + ">";  
  /** ESC sequence to set the Keypad mode to "Application". */
  public static final String    ESC_KEYPAD_MODE_APPLICATION           = ESC + "=";  
    
  // Character Attributes:
  /** ESC sequence to Turn All Attributes OFF. */
  public static final String    ESC_ALL_CHAR_ATTR_OFF                 = ESC + "[m";  
  /** ESC sequence to Turn BOLD Text (Intensity) ON. */
  public static final String    ESC_CHAR_ATTR_BOLD                    = ESC + "[1m";  
  /** ESC sequence to Turn REVERSE Video ON. */
  public static final String    ESC_CHAR_ATTR_REVERSE                 = ESC + "[7m";
  
  //common keys
  public static final String    F1                                    = ESC + "OP"; // Connect
  /**
   * F1 to F4 share the two-character prefix ESC O and differ only in the third character, which
   * steps from P to S (0x50 to 0x53). This follows the VT100 PF1 to PF4 key codes.
   */
  public static final String    F2                                    = ESC + "OQ"; // Download
  public static final String    F3                                    = ESC + "OR"; // Upload
  public static final String    F4                                    = ESC + "OS"; // I/O
  
  /**
   * The empty string at the front makes the result a one-character String rather than a char. F12
   * is a single control character with no ESC, so a match that looks only for the ESC prefix will
   * not find it.
   */
  public static final String    F12                                   = "" + (char)8;
  /**
   * The leading "" is required here. Without it, ESC + (char)9 is addition on two chars, which
   * gives the int 27 + 9 = 36 instead of the two-character sequence ESC, TAB.
   */
  public static final String    SHIFT_TAB                             = "" + ESC + (char)9;
  /**
   * These editing keys are ESC followed by one digit, with no '['. They are two characters long
   * and are never confused with the ESC [ sequences.
   */
  public static final String    INSERT_LINE                           = ESC + "5";
  /**
   * Across INSERT_LINE, ERASE_LINE, DELETE_TO_RIGHT and these two, the digits 5 to 9 are all in
   * use. A new key in this family must take an unused character, or it becomes the same String as
   * an existing key.
   */
  public static final String    CURSOR_TO_FIRST_LINE                  = ESC + "8";
  public static final String    CURSOR_TO_LAST_LINE                   = ESC + "9";
  public static final String    ERASE_LINE                            = ESC + "6";
  /**
   * These page keys are each one control character long, while ESC_PAGE_UP and ESC_PAGE_DOWN
   * encode paging as four characters. A sequence that compares input with only one of the two
   * forms will miss the other.
   */
  public static final String    CURSOR_PAGE_UP                        = "" + (char)21;
  public static final String    CURSOR_PAGE_DOWN                      = "" + (char)4;

  /**
   * Both of these are ESC, '[', a digit and '~'. They differ only in the digit, 5 for up and 6 for
   * down.
   */
  public static final String    ESC_PAGE_UP                           = ESC + "[5~";
  public static final String    ESC_PAGE_DOWN                         = ESC + "[6~";
  
  /**
   * The cursor keys use the ESC [ form, which a VT100 sends while cursor-key mode is reset. After
   * ESC_CURSOR_MODE_APP_ESC sets application mode, the same keys arrive as ESC O A to ESC O D and
   * will not equal these constants.
   */
  public static final String    CURSOR_UP                             = ESC + "[A";  
  public static final String    CURSOR_DOWN                           = ESC + "[B";  
  public static final String    CURSOR_RIGHT                          = ESC + "[C";  
  public static final String    CURSOR_LEFT                           = ESC + "[D";

  /**
   * The value 26 is the Ctrl+Z control code, the twenty-sixth letter, sent as a one-character
   * String.
   */
  public static final String    CTLZ                                  = "" + (char)26;
  /**
   * These are ESC followed by one letter, and case matters: ESC "i", ESC "h" and ESC "E" are three
   * different Strings. The upper-case E must not be changed to lower case.
   */
  public static final String    TOGGLE_INSERT_MODE                    = ESC + "i";
  public static final String    CURSOR_TO_LEFT_COLUMN                 = ESC + "h";
  public static final String    CURSOR_TO_RIGHT_SIDE                  = ESC + "E";
  public static final String    DELETE_TO_RIGHT                       = ESC + "7";
  
  // cursor locations in handheld menu system
  public static final int CURSOR_LOCATION_UNKNOWN                     = 0;
  /**
   * Location 0 is CURSOR_LOCATION_UNKNOWN, and Java starts int fields at 0. An int location field
   * that has not been assigned therefore reads as unknown rather than as a real screen position.
   */
  public static final int CURSOR_LOCATION_NOT_LOGGED_IN              = 1;
  
  /**
   * The two home states separate the two different menu bars. Each keeps its own value, 2 or 3,
   * even though both bars contain Edit.
   */
  public static final int CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT = 2;
  public static final int CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS = 3;
  public static final int CURSOR_IS_IN_COMMAND_LINE_AREA = 4;
  public static final int CURSOR_IS_IN_FILE_EDIT_AREA = 5;
  public static final int CURSOR_IS_ON_LINE_1 = 6;
  public static final int CURSOR_IS_ON_LINE_21 = 7;
  public static final int CURSOR_IS_ON_LINE_22 = 8;
  public static final int CURSOR_IS_ON_LINE_23 = 9;	  
  
  /**
   * The login dialog has one state per field, 10 for the user name and 11 for the password. Moving
   * between the fields changes the location value.
   */
  public static final int CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME           = 10;
  public static final int CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD            = 11;
  
  public static final int CURSOR_IS_IN_VIEW_MENU_PULL_DOWN              = 12;
  public static final int CURSOR_IS_IN_EDIT_MENU_PULL_DOWN              = 13;

  public static final int CURSOR_IS_IN_CONNECT_DIALOG_BOX               = 14;
  /**
   * A yes/no dialog takes two values, one for each highlighted button. Moving the selection from
   * YES to NO changes the location from 15 to 16 even though the same box stays on screen.
   */
  public static final int CURSOR_IS_IN_LOGOUT_DIALOG_BOX_YES            = 15;
  public static final int CURSOR_IS_IN_LOGOUT_DIALOG_BOX_NO             = 16;
  public static final int CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG = 17;  // ERROR dialog
  /**
   * The generic YES/NO pair (18, 19) and the OK box (20) are not tied to any one menu. Menus with
   * their own dialogs, such as logout or point delete, keep separate values.
   */
  public static final int CURSOR_IS_IN_YES_NO_DIALOG_YES                = 18;  // Generic
  public static final int CURSOR_IS_IN_YES_NO_DIALOG_NO                 = 19;  // Generic 
  public static final int CURSOR_IS_IN_OK_DIALOG_BOX                    = 20;  // Generic
  
  public static final int CURSOR_IS_IN_VIEW_MESSAGES_MESSAGE_AREA       = 21;
  public static final int CURSOR_IS_IN_VIEW_MESSAGES_CLEAR_BUTTON       = 22;
  public static final int CURSOR_IS_IN_VIEW_MESSAGES_EXIT_BUTTON        = 23;

  /**
   * The view summaries fill the block 24 to 37 with no gaps, so a value v is a view summary
   * exactly when 24 <= v <= 37. Putting a new value inside this block would renumber everything
   * after it, along with the matching cursorModes entries.
   */
  public static final int CURSOR_IS_IN_VIEW_POINTS_SUMMARY              = 24;  // Summary Displays
  public static final int CURSOR_IS_IN_VIEW_INPUTS_SUMMARY              = 25;
  public static final int CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY             = 26;
  public static final int CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY            = 27;
  public static final int CURSOR_IS_IN_VIEW_STRINGS_SUMMARY             = 28;
  public static final int CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY    = 29;
  public static final int CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY           = 30;
  public static final int CURSOR_IS_IN_VIEW_FILES_SUMMARY               = 31;
  public static final int CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY            = 32;
  public static final int CURSOR_IS_IN_VIEW_INFINET_SUMMARY             = 33;
  public static final int CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY          = 34;
  public static final int CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY     = 35;
  public static final int CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY = 36;
  public static final int CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY      = 37;

  /**
   * The user dialogs take 38 to 46. The delete and teach dialogs each come as a box state followed
   * by separate OK and CANCEL button states, for example 41, 42, 43 for delete.
   */
  public static final int CURSOR_IS_IN_EDIT_USERS_OPEN_USER_DIALOG      = 38; // User Dialogs   
  public static final int CURSOR_IS_IN_EDIT_USER                        = 39;
  public static final int CURSOR_IS_IN_EDIT_USER_SAVE_AS_DIALOG         = 40;
  public static final int CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG     = 41;
  public static final int CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_OK  = 42;
  public static final int CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_CANCEL  = 43;
  public static final int CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG      = 44;
  public static final int CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_OK   = 45;
  public static final int CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_CANCEL   = 46;

  /**
   * The point dialogs reached from the Edit menu take 47 to 58. The same screens reached from
   * Tools have their own values in 67 to 90.
   */
  public static final int CURSOR_IS_IN_EDIT_POINT                       = 47; // Point Dialogs
  public static final int CURSOR_IS_IN_EDIT_POINT_OPEN_POINT_DIALOG     = 48;
  public static final int CURSOR_IS_IN_EDIT_POINT_SAVE_AS_DIALOG        = 49;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_BOX           = 50;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS1_BOX          = 51;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_YES    = 52;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_NO     = 53;
  public static final int CURSOR_IS_IN_EDIT_POINT_OK_DIALOG_BOX         = 54;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_LOGS          = 55;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS      = 56;
  public static final int CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS_ERROR = 57;
  public static final int CURSOR_IS_IN_EDIT_POINT_OPEN_SYSTEM_VAR_DIALOG = 58;

  /**
   * The file dialogs and the four file-editor pull-down menus take 59 to 66. The pull-downs run
   * File, Edit, Search, Tools as 62 to 65, the same order as the label constants.
   */
  public static final int CURSOR_IS_IN_EDIT_OPEN_FILE_DIALOG            = 59; // File Dialogs
  public static final int CURSOR_IS_IN_EDIT_FILE_SAVE_AS_DIALOG         = 60;
  public static final int CURSOR_IS_IN_FILE_DEFINITION_WINDOW           = 61;
  public static final int CURSOR_IS_IN_EDIT_FILE_FILE_MENU_PULL_DOWN    = 62;
  public static final int CURSOR_IS_IN_EDIT_FILE_EDIT_MENU_PULL_DOWN    = 63;
  public static final int CURSOR_IS_IN_EDIT_FILE_SEARCH_MENU_PULL_DOWN  = 64;
  public static final int CURSOR_IS_IN_EDIT_FILE_TOOLS_MENU_PULL_DOWN   = 65;
  public static final int CURSOR_IS_IN_FILE_EDITOR                      = 66;

  /**
   * The Tools point states do not keep a fixed offset from the Edit point states. The details box
   * is 50 + 28 = 78, but 56 + 28 = 84 is TOOLS_POINT_DETAILS_DELETE_NO, not
   * TOOLS_POINT_DETAILS_TRIGGERS (82), because triggers and triggers-error come in the opposite
   * order here. Map one state to the other by name, not by arithmetic.
   */
  public static final int CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG        = 67; // Tools Dialogs
  public static final int CURSOR_IS_IN_TOOLS_EDIT_POINT                 = 68;
  public static final int CURSOR_IS_IN_TOOLS_OPEN_A_SYSTEM_VAR_DIALOG   = 69;
  public static final int CURSOR_IS_IN_TOOLS_MESSAGES_MESSAGE_AREA      = 70;
  public static final int CURSOR_IS_IN_TOOLS_MESSAGES_CLEAR_BUTTON      = 71;
  public static final int CURSOR_IS_IN_TOOLS_MESSAGES_EXIT_BUTTON       = 72;
  public static final int CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_CMDLINE_AREA = 73;
  public static final int CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_EDITOR_AREA = 74;
  /**
   * These three file-dialog states (75 to 77) fall between Tools values by number. A check that
   * Tools means 67 to 90 would also catch them.
   */
  public static final int CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_YES       = 75;
  public static final int CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_NO        = 76;
  public static final int CURSOR_IS_IN_FILE_OK_DIALOG_BOX               = 77;
    
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_BOX          = 78;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS1_BOX         = 79;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_LOGS         = 80;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS_ERROR = 81;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS     = 82;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_YES   = 83;
  public static final int CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_NO    = 84;
  public static final int CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG       = 85;
  public static final int CURSOR_IS_IN_TOOLS_POINT_OK_DIALOG_BOX        = 86;
  public static final int CURSOR_IS_IN_TOOLS_POINT_SUMMARY              = 87;
  public static final int CURSOR_IS_IN_TOOLS_FILE_SUMMARY               = 88;
  public static final int CURSOR_IS_IN_TOOLS_PROGRAM_SUMMARY            = 89;
  public static final int CURSOR_IS_IN_TOOLS_SYSTEM_VAR_SUMMARY         = 90;

  /**
   * Value 91 is a separate state from CURSOR_IS_IN_EDIT_OPEN_FILE_DIALOG (59). An open-file dialog
   * gets a different location depending on which menu opened it.
   */
  public static final int CURSOR_IS_IN_FILE_OPEN_FILE_DIALOG            = 91;
  
  /**
   * The controller interface dialogs take 92 to 94, one per kind of connection target, listed in
   * the same order as their cursorModes entries.
   */
  public static final int CURSOR_IS_IN_EDIT_OPEN_COMMPORT_DIALOG        = 92;// Edit controller interface
  public static final int CURSOR_IS_IN_EDIT_OPEN_CONTROLLER_DIALOG      = 93;
  public static final int CURSOR_IS_IN_EDIT_OPEN_INFINETCONTROLLER_DIALOG = 94;
  
  /**
   * The system time dialog follows the same box, OK, CANCEL pattern as the user delete and teach
   * dialogs, using 95, 96 and 97.
   */
  public static final int CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG         = 95; // System time dialog
  public static final int CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_OK      = 96;
  public static final int CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_CANCEL  = 97;
  
  /**
   * The person, area and door states come in triples that always keep the order person, area,
   * door: open 98 to 100, edit 101 to 103, save-as 104 to 106. Within a triple, the door value is
   * the person value plus 2, for example 98 + 2 = 100.
   */
  public static final int CURSOR_IS_IN_EDIT_OPEN_PERSON_DIALOG         = 98; 
  public static final int CURSOR_IS_IN_EDIT_OPEN_AREA_DIALOG           = 99; 
  public static final int CURSOR_IS_IN_EDIT_OPEN_DOOR_DIALOG           = 100; 
  public static final int CURSOR_IS_IN_EDIT_PERSON                     = 101; 
  public static final int CURSOR_IS_IN_EDIT_AREA                       = 102; 
  public static final int CURSOR_IS_IN_EDIT_DOOR                       = 103; 
  public static final int CURSOR_IS_IN_EDIT_PERSON_SAVEASDIALOG        = 104; 
  public static final int CURSOR_IS_IN_EDIT_AREA_SAVEASDIALOG          = 105; 
  public static final int CURSOR_IS_IN_EDIT_DOOR_SAVEASDIALOG          = 106; 
  /**
   * Card info for a person has a main state (107) and three detail pages (110 to 112). The
   * delete-person yes/no pair sits between them at 108 and 109.
   */
  public static final int CURSOR_IS_IN_EDIT_PERSON_CARDINFO            = 107; 
  public static final int CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_YES    = 108;
  public static final int CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_NO     = 109;
  public static final int CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS1   = 110;
  public static final int CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS2   = 111;
  public static final int CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS3   = 112;
  /**
   * Entry and exit readers each have a main state and two detail pages, 113 to 115 and 116 to 118.
   * The door's own detail pages follow at 119 to 121.
   */
  public static final int CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER           = 113;  
  public static final int CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS1  = 114;
  public static final int CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS2  = 115;
  public static final int CURSOR_IS_IN_EDIT_DOOR_EXITREADER            = 116;  
  public static final int CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS1   = 117;
  public static final int CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS2   = 118;
  public static final int CURSOR_IS_IN_EDIT_DOOR_DETAILS1              = 119;  
  public static final int CURSOR_IS_IN_EDIT_DOOR_DETAILS2              = 120;
  public static final int CURSOR_IS_IN_EDIT_DOOR_DETAILS3              = 121;
  public static final int CURSOR_IS_IN_EDIT_DOOR_XDRIVER               = 122;
  /**
   * The file search states (123 to 127) cover the search box, its OK and CANCEL buttons, an edit
   * error and the replace box.
   */
  public static final int CURSOR_IS_IN_FILE_SEARCH                     = 123;  
  public static final int CURSOR_IS_IN_FILE_SEARCH_OK                  = 124;
  public static final int CURSOR_IS_IN_FILE_SEARCH_CANCEL              = 125;
  public static final int CURSOR_IS_IN_FILE_EDIT_ERROR                 = 126;
  public static final int CURSOR_IS_IN_FILE_SEARCH_REPLACE             = 127;
  /**
   * The controller states run 128 to 131, followed by a generic selection box at 132 and the
   * commport editor at 133.
   */
  public static final int CURSOR_IS_IN_CONTROLLER_OPTIONS              = 128; // Controller Dialogs
  public static final int CURSOR_IS_IN_EDIT_CONTROLLER                 = 129;
  public static final int CURSOR_IS_IN_CONTROLLER_DETAILS              = 130;
  public static final int CURSOR_IS_IN_CONTROLLER_TCPIP                = 131;
  public static final int CURSOR_IS_IN_SELECTION_BOX                   = 132;
  public static final int CURSOR_IS_IN_EDIT_COMMPORT                   = 133; // COMMPORT option
  /**
   * The date-time error box takes one value per button, OK at 134 and CANCEL at 135, like the
   * other two-button dialogs here.
   */
  public static final int CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK        = 134;
  public static final int CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL    = 135;
  /**
   * Saving the network setup moves through three values, start 136, done 137 and active 138, so
   * the stage can be told from the location alone.
   */
  public static final int CURSOR_IS_IN_SAVE_INFINET_START              = 136; // Save Infinet Dialogs
  public static final int CURSOR_IS_IN_SAVE_INFINET_DONE               = 137;
  public static final int CURSOR_IS_IN_SAVE_INFINET_ACTIVE             = 138;
  public static final int CURSOR_IS_IN_BUILDING_LIST_PLEASE_WAIT       = 139;
  /**
   * At 140, this is the highest location value. cursorModes holds 141 entries, indexes 0 to 140,
   * so this is its last valid index.
   */
  public static final int CURSOR_IS_IN_RELOAD_INFINET_START            = 140;
  
  
  /**
   * The entries are in the same order as the location values, so cursorModes[17] gives
   * "CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG" and cursorModes[140] gives
   * "CURSOR_IS_IN_RELOAD_INFINET_START". A new location must take value 141 and have its text
   * appended at the end, or every later lookup shifts. An index below 0 or above 140 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String[] cursorModes = 
  {
		  "CURSOR_LOCATION_UNKNOWN"                          
				  ,"CURSOR_LOCATION_NOT_LOGGED_IN"               
				  ,"CURSOR_IS_ON_HOME_VIEW_EDIT_CONNECT_LOGOUT"  
				  ,"CURSOR_IS_ON_HOME_FILE_EDIT_SEARCH_CHECK_TOOLS"           
				  ,"CURSOR_IS_IN_COMMAND_LINE_AREA"   
				  ,"CURSOR_IS_IN_FILE_EDIT_AREA" 
				  ,"CURSOR_IS_ON_LINE_1"     
				  ,"CURSOR_IS_ON_LINE_21"    
				  ,"CURSOR_IS_ON_LINE_22"    
				  ,"CURSOR_IS_ON_LINE_23"    
				  ,"CURSOR_IS_IN_LOGIN_DIALOG_USER_NAME"              

				  ,"CURSOR_IS_IN_LOGIN_DIALOG_PASSWORD"               
				  ,"CURSOR_IS_IN_VIEW_MENU_PULL_DOWN"                 
				  ,"CURSOR_IS_IN_EDIT_MENU_PULL_DOWN"                 

				  ,"CURSOR_IS_IN_CONNECT_DIALOG_BOX"                  
				  ,"CURSOR_IS_IN_LOGOUT_DIALOG_BOX_YES"               
				  ,"CURSOR_IS_IN_LOGOUT_DIALOG_BOX_NO"                
				  ,"CURSOR_IS_IN_VIEW_SUMMARY_NONE_DEFINED_DIALOG"    // ERROR dialog
				  ,"CURSOR_IS_IN_YES_NO_DIALOG_YES"                   // Generic
				  ,"CURSOR_IS_IN_YES_NO_DIALOG_NO"                    // Generic                        
				  ,"CURSOR_IS_IN_OK_DIALOG_BOX"                       // Generic
				  ,"CURSOR_IS_IN_VIEW_MESSAGES_MESSAGE_AREA"         
				  ,"CURSOR_IS_IN_VIEW_MESSAGES_CLEAR_BUTTON"         
				  ,"CURSOR_IS_IN_VIEW_MESSAGES_EXIT_BUTTON"          
				  ,"CURSOR_IS_IN_VIEW_POINTS_SUMMARY"                 // Summary Displays
				  ,"CURSOR_IS_IN_VIEW_INPUTS_SUMMARY"                 

				  ,"CURSOR_IS_IN_VIEW_OUTPUTS_SUMMARY"                
				  ,"CURSOR_IS_IN_VIEW_NUMERICS_SUMMARY"               
				  ,"CURSOR_IS_IN_VIEW_STRINGS_SUMMARY"                
				  ,"CURSOR_IS_IN_VIEW_SYSTEM_VARIABLES_SUMMARY"       
				  ,"CURSOR_IS_IN_VIEW_DATE_TIME_SUMMARY"              
				  ,"CURSOR_IS_IN_VIEW_FILES_SUMMARY"                  
				  ,"CURSOR_IS_IN_VIEW_PROGRAMS_SUMMARY"               
				  ,"CURSOR_IS_IN_VIEW_INFINET_SUMMARY"                
				  ,"CURSOR_IS_IN_VIEW_CONTROLLER_SUMMARY"             
				  ,"CURSOR_IS_IN_VIEW_DISABLED_POINTS_SUMMARY"        
				  ,"CURSOR_IS_IN_VIEW_DISABLED_SYSTEM_VARS_SUMMARY"   
				  ,"CURSOR_IS_IN_VIEW_DISABLED_FILES_SUMMARY"         
				  ,"CURSOR_IS_IN_EDIT_USERS_OPEN_USER_DIALOG"         // User Dialogs   
				  ,"CURSOR_IS_IN_EDIT_USER"                           
				  ,"CURSOR_IS_IN_EDIT_USER_SAVE_AS_DIALOG"            
				  ,"CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG"        
				  ,"CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_OK"     
				  ,"CURSOR_IS_IN_EDIT_USER_DELETE_USER_DIALOG_CANCEL"   
				  ,"CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG"         
				  ,"CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_OK"      
				  ,"CURSOR_IS_IN_EDIT_USER_TEACH_USER_DIALOG_CANCEL"   
				  ,"CURSOR_IS_IN_EDIT_POINT"                          // Point Dialogs
				  ,"CURSOR_IS_IN_EDIT_POINT_OPEN_POINT_DIALOG"        

				  ,"CURSOR_IS_IN_EDIT_POINT_SAVE_AS_DIALOG"           
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_BOX"              
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS1_BOX"             
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_YES"       

				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_DELETE_NO"        
				  ,"CURSOR_IS_IN_EDIT_POINT_OK_DIALOG_BOX"            
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_LOGS"             
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS"         
				  ,"CURSOR_IS_IN_EDIT_POINT_DETAILS_TRIGGERS_ERROR"   
				  ,"CURSOR_IS_IN_EDIT_POINT_OPEN_SYSTEM_VAR_DIALOG"   
				  ,"CURSOR_IS_IN_EDIT_OPEN_FILE_DIALOG"               // File Dialogs
				  ,"CURSOR_IS_IN_EDIT_FILE_OPEN_SAVE_AS_DIALOG"
				  ,"CURSOR_IS_IN_FILE_DEFINITION_WINDOW"              
				  ,"CURSOR_IS_IN_EDIT_FILE_FILE_MENU_PULL_DOWN"       

				  ,"CURSOR_IS_IN_EDIT_FILE_EDIT_MENU_PULL_DOWN"       
				  ,"CURSOR_IS_IN_EDIT_FILE_SEARCH_MENU_PULL_DOWN"     
				  ,"CURSOR_IS_IN_EDIT_FILE_TOOLS_MENU_PULL_DOWN"      
				  ,"CURSOR_IS_IN_FILE_EDITOR"                         
				  ,"CURSOR_IS_IN_TOOLS_OPEN_A_POINT_DIALOG"           // Tools Dialogs
				  ,"CURSOR_IS_IN_TOOLS_EDIT_POINT"                    

				  ,"CURSOR_IS_IN_TOOLS_OPEN_A_SYSTEM_VAR_DIALOG"      
				  ,"CURSOR_IS_IN_TOOLS_MESSAGES_MESSAGE_AREA"         
				  ,"CURSOR_IS_IN_TOOLS_MESSAGES_CLEAR_BUTTON"         
				  ,"CURSOR_IS_IN_TOOLS_MESSAGES_EXIT_BUTTON"          
				  ,"CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_CMDLINE_AREA"    
				  ,"CURSOR_IS_IN_TOOLS_COMMAND_WINDOW_EDITOR_AREA"     
				  ,"CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_YES"          
				  ,"CURSOR_IS_IN_FILE_YES_NO_DIALOG_BOX_NO"           
				  ,"CURSOR_IS_IN_FILE_OK_DIALOG_BOX"                  

				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_BOX"             
				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS1_BOX"            
				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_LOGS"            
				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS_ERROR"   
				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_TRIGGERS"        

				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_YES"      
				  ,"CURSOR_IS_IN_TOOLS_POINT_DETAILS_DELETE_NO"       
				  ,"CURSOR_IS_IN_TOOLS_POINT_SAVE_AS_DIALOG"          
				  ,"CURSOR_IS_IN_TOOLS_POINT_OK_DIALOG_BOX"           
				  ,"CURSOR_IS_IN_TOOLS_POINT_SUMMARY"                 

				  ,"CURSOR_IS_IN_TOOLS_FILE_SUMMARY"                  
				  ,"CURSOR_IS_IN_TOOLS_PROGRAM_SUMMARY"               
				  ,"CURSOR_IS_IN_TOOLS_SYSTEM_VAR_SUMMARY"            
				  
				  ,"CURSOR_IS_IN_FILE_OPEN_FILE_DIALOG"

				  ,"CURSOR_IS_IN_EDIT_OPEN_COMMPORT_DIALOG"           // COMMPORT dialog
				  ,"CURSOR_IS_IN_EDIT_OPEN_CONTROLLER_DIALOG"         // CONTROLLER dialog
				  ,"CURSOR_IS_IN_EDIT_OPEN_INFINETCONTROLLER_DIALOG"  // INFINET CONTROLLER dialog
				  ,"CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG"             // System time dialog
				  ,"CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_OK" 
				  ,"CURSOR_IS_IN_EDIT_SYSTEM_TIME_DIALOG_CANCEL"
				  
				  ,"CURSOR_IS_IN_EDIT_OPEN_PERSON_DIALOG" 
				  ,"CURSOR_IS_IN_EDIT_OPEN_AREA_DIALOG"   
				  ,"CURSOR_IS_IN_EDIT_OPEN_DOOR_DIALOG"
				  
				  ,"CURSOR_IS_IN_EDIT_PERSON" 
                  ,"CURSOR_IS_IN_EDIT_AREA"   
                  ,"CURSOR_IS_IN_EDIT_DOOR"

                  ,"CURSOR_IS_IN_EDIT_PERSON_SAVEASDIALOG" 
                  ,"CURSOR_IS_IN_EDIT_AREA_SAVEASDIALOG"   
                  ,"CURSOR_IS_IN_EDIT_DOOR_SAVEASDIALOG"
                  
                  ,"CURSOR_IS_IN_EDIT_PERSON_CARDINFO"               
                  ,"CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_YES"
                  ,"CURSOR_IS_IN_DELETE_PERSON_DIALOG_BOX_NO"
                  
                  ,"CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS1"
                  ,"CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS2"
                  ,"CURSOR_IS_IN_EDIT_PERSON_CARDINFO_DETAILS3"

                  ,"CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER"                                
                  ,"CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS1"
                  ,"CURSOR_IS_IN_EDIT_DOOR_ENTRYREADER_DETAILS2"
                  
                  ,"CURSOR_IS_IN_EDIT_DOOR_EXITREADER"                
                  ,"CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS1"
                  ,"CURSOR_IS_IN_EDIT_DOOR_EXITREADER_DETAILS2"
                  
                  ,"CURSOR_IS_IN_EDIT_DOOR_DETAILS1"
                  ,"CURSOR_IS_IN_EDIT_DOOR_DETAILS2"
                  ,"CURSOR_IS_IN_EDIT_DOOR_DETAILS3"
                  
                  ,"CURSOR_IS_IN_EDIT_DOOR_XDRIVER"
                  ,"CURSOR_IS_IN_FILE_SEARCH"
                  ,"CURSOR_IS_IN_FILE_SEARCH_OK"
                  ,"CURSOR_IS_IN_FILE_SEARCH_CANCEL"
                  ,"CURSOR_IS_IN_FILE_EDIT_ERROR"
                  ,"CURSOR_IS_IN_FILE_SEARCH_REPLACE"
                  
                  ,"CURSOR_IS_IN_CONTROLLER_OPTIONS"
                  ,"CURSOR_IS_IN_EDIT_CONTROLLER"
                  ,"CURSOR_IS_IN_CONTROLLER_DETAILS"
                  ,"CURSOR_IS_IN_CONTROLLER_TCPIP"

                  ,"CURSOR_IS_IN_SELECTION_BOX"
                  ,"CURSOR_IS_IN_EDIT_COMMPORT"              
                  
                  ,"CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_OK"
                  ,"CURSOR_IS_IN_SYSTEM_DATETIME_ERROR_CANCEL"
                  
                  ,"CURSOR_IS_IN_SAVE_INFINET_START"
                  ,"CURSOR_IS_IN_SAVE_INFINET_DONE"
                  ,"CURSOR_IS_IN_SAVE_INFINET_ACTIVE"

                  ,"CURSOR_IS_IN_BUILDING_LIST_PLEASE_WAIT"
                  ,"CURSOR_IS_IN_RELOAD_INFINET_START"
                  
  };  
}
