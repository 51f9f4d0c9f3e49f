/*
 * Workbench view for a BInfinityNetwork that shows a 24-row by 80-column VT100 screen and has five
 * commands: start terminal, stop terminal, backup, restore and abort. Keystrokes reach the network
 * through exec. Screen changes come back as "terminalUpdated" topics. Those topics fill the lines
 * and lineFormats arrays, and the BufferMonitor thread polls every 100 ms and pushes the arrays
 * into the text model. Backup and restore are split across two calls: a command starts the
 * operation on the network, and a later "backupModeDone" or "reloadModeDone" topic ends it and
 * re-enables the buttons. The backup target travels between the two in the static backupFile.
 */
package com.tridium.andoverInfinity.ui.terminal;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.comm.BInfinityLine;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.util.EscUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.io.ByteBuffer;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.UnresolvedException;
import javax.baja.space.BSpace;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.Position;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Workbench view that shows a VT100 terminal for an Infinity network and
 * runs controller backup and restore.
 */
public class BInfinityVirtualTerminal extends BWbComponentView implements Vt100Const
{
  public final static Type TYPE = Sys.loadType(BInfinityVirtualTerminal.class);

  public Type getType() { return TYPE; }

  /**
   * Keeps the network for the commands and exec, and subscribes to its component events so the
   * topic handling below receives its updates.
   */
  public void doLoadValue(BObject in, Context cx)
  {
    net = (BInfinityNetwork) in;
    registerForComponentEvents(net);
    net.refresh();
  }

  /**
   * Leaving the view switches terminal mode off on the network if it is still on. Only after that
   * does it stop the monitor thread.
   */
  public void deactivated()
  {
    if(cmdStopConsole.isEnabled())
    {
      try {
        cmdStopConsole.doInvoke();
      }
      catch( Exception err) {err.printStackTrace();}
    }

    // Clearing alive ends the monitor loop after its current pass, and the interrupt cuts a
    // pending 100 ms sleep short.
    alive = false;
    bufMonThread.interrupt();
    bufMonThread = null;
  }


  /**
   * Execute a terminal command using the network
   */
  public void exec(String s)
  {
    //The terminal is set not to generate
    //new line characters so we send \r for
    //line feed
    s=s.replace('\n','\r');

    // The terminal does not generate new-line characters, so a line ending is sent as carriage
    // return: "ab\n" goes out as "ab\r". Before doLoadValue has run, net is null and the
    // keystrokes are dropped.
    try
    {
      if (net != null) {
        net.keystrokesCommand(BString.make(s));
      }
    }
    catch (Exception e) {e.printStackTrace();}
  }

  /**
   * Only topics fired by the loaded network are handled. Other events stop after the superclass
   * handling.
   */
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);

    if (event.getSourceComponent() == net)
    {
      if (event.getId() == BComponentEvent.TOPIC_FIRED)
      {
        // The network fires this topic when a backup started by BackupCommand finishes. Its value
        // holds the dumped controller data.
        if (event.getSlotName() == "backupModeDone")
        {
          BBlob v = null;
          if (event.getValue() instanceof BBlob) v = (BBlob) event.getValue();
          if (v != null)
          {
            byte[] ba = v.copyBytes();
            System.out.println("blob size is " + ba.length);
            System.out.println(new String(ba));

            //write to a file
            BFileSystem fs = BFileSystem.INSTANCE;
            // The dump is written to the file the user picked in BackupCommand, which is kept in
            // the static backupFile. An I/O failure is printed, and the buttons are still reset
            // below.
            try (OutputStream out = fs.makeFile(toFilePath(backupFile)).getOutputStream()) {
              out.write(ba);
            } catch (IOException err) {
              err.printStackTrace();
            }
          }
          else {System.out.println("backup  blob is null");}

          System.out.println("backupModeDone");
          // Returns the buttons to their idle state: start, backup and restore enabled; stop and
          // abort disabled.
          setCommandsToNormal();
        }
        else if (event.getSlotName() == "reloadModeDone")
        {
          System.out.println("backupModeDone");
          setCommandsToNormal();
        }
        else if (event.getSlotName() == "terminalUpdated")
        {

          // Each update describes one screen row. The caret goes to the new line and column, while
          // the text replaces the row at the previous line number.
          BInfinityLine infinLine = (BInfinityLine) event.getValue();
          caretPosition = new Position(infinLine.getNewLineNumber(), infinLine.getNewColumnNumber());

          try
          {
            // A row is replaced whole. Text and format must stay the same length, because the
            // model reads them together character by character.
            lines[infinLine.getPreviousLineNumber()] = infinLine.getLineText();
            lineFormats[infinLine.getPreviousLineNumber()] = infinLine.getLineFormat();
          }
          catch (ArrayIndexOutOfBoundsException err)
          {
            lines[infinLine.getPreviousLineNumber()] = infinLine.getLineText().substring(0, 80);
            lineFormats[infinLine.getPreviousLineNumber()] = infinLine.getLineFormat().substring(0, 80);
          }
          // Only raises the flag. The repaint happens on the monitor thread, so a burst of row
          // updates between two polls causes a single repaint.
          bufferChanged = true;
        }
      }
    }
  }

  /**
   * Pushes all 24 rows and their formats into the model at once, then puts the editor caret where
   * the last update placed it. Called from the monitor thread.
   */
  protected void repaintBuffer()
  {
    model.setText(lines, lineFormats);
    console.getEditor().moveCaretPosition(caretPosition);
  }

  BInfinityNetwork net;
  BTextEditorPane console;
  /**
   * Set by the topic handler and cleared by the monitor thread. It is volatile so that the monitor
   * thread sees the change.
   */
  volatile boolean bufferChanged;
  boolean consoleJobComplete;
  volatile boolean alive;
  /**
   * Our display buffer which was updated by the IO
   */
  String[] lines;
  /**
   * One format string per row, parallel to lines. The constructor fills each with 80 'N'
   * characters, which the model uses with the text.
   */
  String[] lineFormats;

  InfinityVt100TextController controller;
  InfinityVt100TextModel model;

  /**
   * Started in the constructor; stopped and dropped in deactivated.
   */
  Thread bufMonThread;

  /**
   * Creates the five command objects and the two 24-row arrays before the constructor builds
   * buttons and fills rows from them.
   */
  private final void initialize()
  {
    alive = false;
    bufferChanged = false;
    cmdStartConsole = new StartConsole(this);
    cmdStopConsole = new StopConsole(this);
    cmdRestore = new RestoreCommand(this);
    cmdBackup = new BackupCommand(this);
    cmdAbort = new AbortCommand(this);
    consoleJobComplete = false;
    lines = new String[24];
    lineFormats = new String[24];

  }

  public BInfinityVirtualTerminal()
  {
    initialize();
    int i;

    for (i = 0; i < 24; i++)
    {
      // Each row starts as 80 spaces with an 80-character format, so the initial screen matches
      // the 24 by 80 editor created below.
      lines[i] = "                                                                                ";
      lineFormats[i] = "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN";
    }

    // The editor gets a custom controller, model and parser. Keyboard input therefore goes to the
    // network instead of editing the text, and rows are displayed from the lines/lineFormats
    // arrays.
    console = new BTextEditorPane("", 24, 80, false);
    console.setBorderPolicy(BScrollBarPolicy.always);
    console.getEditor().setCaretBlinking(true);
    controller = new InfinityVt100TextController(this);
    model = new InfinityVt100TextModel();
    console.getEditor().setController(controller);
    console.getEditor().setModel(model);
    // The colour-coding slots set below are the colours the parser's token kinds are drawn with.
    console.getEditor().setParser(new InfinityVt100TextParser());
    console.getEditor().getOptions().getColorCoding().setForeground(BColor.black);
    console.getEditor().getOptions().getColorCoding().setKeyword(BColor.cornflowerBlue);
    console.getEditor().getOptions().getColorCoding().setNumberLiteral(BColor.white);
    console.getEditor().getOptions().getColorCoding().setBracket(BColor.darkGrey);

    // set console to be transfer sink
    setTransferWidget(console.getEditor());
    // The five command buttons sit in one row of five columns below the terminal.
    BGridPane buttonGrid;
    buttonGrid = new BGridPane();
    buttonGrid.setColumnCount(5);
    buttonGrid.add(null, new BButton(cmdStartConsole));
    buttonGrid.add(null, new BButton(cmdStopConsole));
    buttonGrid.add(null, new BButton(cmdBackup));
    buttonGrid.add(null, new BButton(cmdRestore));
    buttonGrid.add(null, new BButton(cmdAbort));
    // Initial state: a terminal session or a backup or restore can be started; nothing is running
    // that could be stopped or aborted.
    cmdStartConsole.setEnabled(true);
    cmdStopConsole.setEnabled(false);
    cmdBackup.setEnabled(true);
    cmdRestore.setEnabled(true);
    cmdAbort.setEnabled(false);

    BBorderPane bp = new BBorderPane(console,
        new BLabel("Infinity VT100 Terminal Interface", BFont.make("bold italic 20pt Times New Roman")), BBorder.DEFAULT);
    BEdgePane mp = new BEdgePane();
    mp.setCenter(bp);
    mp.setBottom(new BBorderPane(buttonGrid, 10.0, 0.0, 0.0, 0.0));
    setContent(mp);


    //add ourselve as listeners
    registerForComponentEvents(console);

    // The monitor thread is started here, at construction, not on activation, and runs until
    // deactivated clears alive or interrupts it.
    if (bufferMonitor == null)
      {bufferMonitor = new BufferMonitor();}
    bufMonThread = new Thread(bufferMonitor,"infinBufMon");
    alive = true;
    bufMonThread.start();
    console.getEditor().requestFocus();


  }

  private final void setCommandsToNormal()
  {
    cmdStartConsole.setEnabled(true);
    cmdStopConsole.setEnabled(false);
    cmdBackup.setEnabled(true);
    cmdRestore.setEnabled(true);
    cmdAbort.setEnabled(false);
  }

  /**
   * Thread that keeps checking for buffer
   * updates every 100 milliseconds and
   * repaints the console when one arrived
   */
  final class BufferMonitor implements Runnable
  {
    /**
     * Repaints when the flag is set, otherwise sleeps 100 ms. The flag is cleared before the
     * repaint, so an update that arrives during the repaint raises it again and is shown on the
     * next pass. A NullPointerException is printed and the loop continues; an interrupt ends it.
     */
    public final void run()
    {
      alive = true;
      while (alive)
      {
        try
        {
          //see if we have a buffer to show
          if (bufferChanged)
          {

            bufferChanged = false;
            repaintBuffer();

          }
          else {Thread.sleep(100);}
        }
        catch (NullPointerException e) {e.printStackTrace();}
        catch (InterruptedException e) {alive = false;}
      }
    }
  }

  /**
   * EventHandler for start VT100 Terminal event.
   */
  class StartConsole extends Command
  {
    StartConsole(BWidget owner)
    {
      super(owner, BInfinityVirtualTerminal.lexicon, "startVirtualTerminal");
      this.owner = owner;
    }

    BWidget owner;

    /**
     * Switches the network into terminal mode. While the session runs, only stop stays enabled, so
     * backup and restore cannot start. Focus goes back to the owner so typing reaches the editor.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      net.setTerminalModeActive(BBoolean.TRUE);
      setEnabled(false);
      cmdStopConsole.setEnabled(true);
      cmdBackup.setEnabled(false);
      cmdRestore.setEnabled(false);
      cmdAbort.setEnabled(false);

      owner.requestFocus();

      return null;
    }
  }

  /**
   * EventHandler for stop VT100 Terminal event.
   */
  class StopConsole extends Command
  {
    StopConsole(BWidget owner)
    {
      super(owner, BInfinityVirtualTerminal.lexicon, "stopVirtualTerminal");
    }

    /**
     * Leaves terminal mode and restores the idle button set, the same one setCommandsToNormal
     * applies.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      net.setTerminalModeActive(BBoolean.FALSE);

      cmdStartConsole.setEnabled(true);
      setEnabled(false);
      cmdBackup.setEnabled(true);
      cmdRestore.setEnabled(true);
      cmdAbort.setEnabled(false);
      return null;
    }
  }


  /**
   * Static, so every view of this type shares them. backupFile carries the chosen target from
   * BackupCommand to the "backupModeDone" handler, which writes to whatever it holds at that
   * moment.
   */
  static BOrd backupDir = null;
  static BOrd backupFile = null;

  /**
   * Backs up the controller into a file chosen by the user.
   */
  class BackupCommand extends Command
  {
    BackupCommand(BWidget owner)
    {
      super(owner, BInfinityVirtualTerminal.lexicon, "backupControllerCommand");
    }

    /**
     * Only starts the backup. The data arrives later through the "backupModeDone" topic, which
     * writes it to backupFile and re-enables the buttons. Until then, only abort is enabled.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      // The file last used for backup or restore, stored on the network, opens the chooser in that
      // location.
      backupDir = net.getRestoreFile();


      //choose a file
      BFileChooser chooser = BFileChooser.makeSave(getOwner());
      chooser.setCurrentDirectory(backupDir);
      chooser.addFilter(new ExtFileFilter("dmp Files", new String[]
      {
        "txt", "TXT", "dmp", "DMP"
      }));

      BFileSystem fs = BFileSystem.INSTANCE;
      //set explicit FileSpace
      if (fs != null)
      {
        chooser.setSpaces(new BSpace[]
        {
          fs
        });
      }

      // A null result means the chooser was closed without choosing; no state has changed yet at
      // that point.
      BOrd file = chooser.show();
      if (file == null) {return null;}


      backupDir = chooser.getCurrentDirectory();
      backupFile = file;

      // The target is stored in backupFile above before the backup starts, so the completion topic
      // always finds a file to write.
      net.backupModeActivate();
      cmdStopConsole.setEnabled(false);
      cmdStartConsole.setEnabled(false);
      cmdRestore.setEnabled(false);
      setEnabled(false);
      cmdAbort.setEnabled(true);
      net.setRestoreFile(file);
      return null;
    }
  }

  /**
   * Restores the controller from a file chosen by the user,
   * after scrubbing the excluded sections and attributes.
   */
  class RestoreCommand extends Command
  {
    RestoreCommand(BWidget owner)
    {
      super(owner, BInfinityVirtualTerminal.lexicon, "restoreControllerCommand");
    }

    /**
     * Reads the chosen dump and filters it through removeUnneededLines. It writes the filtered
     * text next to the source as "<path>.scrubbed" and sends it to the network as a blob for
     * reload. Completion comes through the "reloadModeDone" topic; meanwhile, only abort is
     * enabled.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      backupDir = net.getRestoreFile();
      // With no earlier file on the network, the chooser opens in the "infinity_backups"
      // directory.
      if(backupDir==null)
        backupDir = BOrd.make(new FilePath("!infinity_backups"));

      //choose a file
      BFileChooser chooser = BFileChooser.makeSave(getOwner());
      chooser.setCurrentDirectory(backupDir);
      chooser.setConfirmOverwrite(false);
      chooser.addFilter(new ExtFileFilter("dmp Files", new String[]
      {
        "txt", "TXT", "dmp", "DMP"
      }));

      BFileSystem fs = BFileSystem.INSTANCE;
      //set explicit FileSpace
      if (fs != null)
      {
        chooser.setSpaces(new BSpace[]
        {
          fs
        });
      }

      BOrd file = chooser.show();
      if (file == null) {return null;}
      // Syncs the component space and leases the network (depth 2, 60000 ms) before the reload is
      // sent.
      net.getComponentSpace().sync();

      net.lease(2, 60000L);

      BIFile f = null;
      BufferedReader br = null;
      try
      {
        //read the file and parse it
        f = (BIFile) file.resolve().get();
        InputStream in = f.getInputStream();
        ByteBuffer bb = new ByteBuffer(in.available());
        bb.readToEnd(in);
        in.close();

        // A fresh reader is opened on the file, so filtering starts from its first line.
        br = new BufferedReader(new InputStreamReader(f.getInputStream()));
      }
      catch (UnresolvedException e)
      {
        throw e;
      }
      catch (IOException err)
      {
        throw err;
      }


      net.setRestoreFile(file);
      StringBuffer out;
      // The reader is closed even when filtering throws, for example on a missing lexicon entry or
      // a missing section end. In that case nothing is written or sent.
      try { out = removeUnneededLines(br); } finally { br.close(); }
      System.out.println(out.toString());

      BFileSystem scrubbedFs = BFileSystem.INSTANCE;
      FilePath scrubbedFile = toFilePath(file);
      // For a chosen file "!backups/ctl.dmp" the filtered copy goes to
      // "!backups/ctl.dmp.scrubbed"; the chosen file itself is not changed.
      writeFile(scrubbedFs.makeFile(new FilePath(scrubbedFile.getBody() + ".scrubbed")), out.toString().getBytes());

      BBlob blob= BBlob.make(out.toString().getBytes());
      net.reload(blob);


      cmdStartConsole.setEnabled(false);
      cmdStopConsole.setEnabled(false);
      cmdBackup.setEnabled(false);
      setEnabled(false);
      cmdAbort.setEnabled(true);

      return null;
    }

    private final void writeFile(BIFile f, byte[] buf)
    {
      try (OutputStream out = f.getOutputStream())
      {
        out.write(buf);
      }
      catch (IOException err) {err.printStackTrace();}
    }

    /**
     * Copies the dump line by line, driven by lexicon entries. Blank lines are kept as "\n"; lines
     * starting with an apostrophe are dropped. The first colon-separated token of a top-level line
     * names a section. "Section.<name>" must exist; if its value starts with "Exclude", the whole
     * section is skipped up to the line starting with "Section.<name>End". Otherwise the section
     * is copied up to that end line, with its attribute lines filtered. A line starting with
     * "EndOfReload" is copied and ends the output.
     */
    private final StringBuffer removeUnneededLines(BufferedReader br) throws Exception
    {
      StringBuffer out = new StringBuffer();
      try
      {
        String line = "";
        while ((line = br.readLine()) != null)
        {
          if (line.length() == 0)
          {
            out.append("\n");
            continue;
          }
          //check for a comment
          if (line.charAt(0) == '\'') continue;

          // A line made only of colons gives no tokens and is dropped.
          StringTokenizer st = new StringTokenizer(line, ":");
          //check for section
          if (st.countTokens() < 1) continue;

          //1. Check global section and if exclude then scrub it
          //   till end
          if (line.startsWith("EndOfReload"))
          {
            out.append(line + '\n');
            return out;
          }

          //get section store all lines for section
          String section = EscUtil.slot.escape(st.nextToken().trim());
          // Example: line "Point : X1" gives section "Point". With Section.Point = "Include" and
          // Section.PointEnd = "EndPoint", the lines are copied until one whose trimmed text
          // starts with "EndPoint".
          String sectionExclude = lexicon.get("Section." + section);
          if (sectionExclude == null) {throw new Exception("lexicon entry missing:Section." + section);}
          if (sectionExclude.startsWith("Exclude"))
          {
            sectionExclude = lexicon.get("Section." + section + "End");
            if (sectionExclude == null) {throw new Exception("lexicon entry missing:Section." + section + "End");}
            excludeSection(br, section, sectionExclude);
            continue;
          }

          //we don't need to exclude all of the section
          //so we read the lines of the section
          out.append(line + "\n");

          String sectionEnd = "";
          sectionEnd = lexicon.get("Section." + section + "End");
          if (sectionEnd == null) {throw new Exception("lexicon entry missing:Section." + section + "End");}
          while (true)
          {
            String sline = "";
            //read the next line of the section
            sline = br.readLine();
            // Running out of input inside a section is an error, so a truncated dump is never sent
            // for reload.
            if (sline == null) {throw new IOException("no " + sectionEnd + " before the end of the file");}
            if (sline.length() == 0)
            {
              out.append("\n");
              continue;
            }
            //check for a comment
            if (sline.charAt(0) == '\'') continue;

            if (sline.trim().startsWith(sectionEnd))
            {
              out.append(sline + "\n");
              break;
            }
            // The attribute name is the first colon-separated token of the trimmed line. The entry
            // "<section>.<attribute>", when equal to "Exclude" ignoring case, drops that line.
            StringTokenizer sst = new StringTokenizer(sline.trim(), ":");
            if (sst.hasMoreTokens())
            {
              String attribName = EscUtil.slot.escape(sst.nextToken().trim());
              //check if the attrib must be excluded...code is a special case
              //which requires the section to be excluded
              String excludeMethod = lexicon.get(section + '.' + attribName);
              System.out.println(section + '.' + attribName + '=' + excludeMethod);
              if (excludeMethod != null)
              {
                if (excludeMethod.equalsIgnoreCase("Exclude"))
                {
                  //code is skipped up to its EndCode line
                  if( attribName.equalsIgnoreCase("Code") ) {
                    // An excluded Code attribute spans several lines, so everything through its
                    // EndCode line is skipped as well; any other excluded attribute drops only its
                    // own line.
                    excludeSection(br, "Code", "EndCode");
                  }
                  continue;
                }
              }

              //include the line if the loop continued
              out.append(sline + "\n");

              //special code where the lines are all kept until EndCode
              if (attribName.equalsIgnoreCase("Code"))
              {
                String codeLine = "";
                // A kept Code attribute is copied through its EndCode line, with no attribute
                // filtering inside it. Blank lines are kept and apostrophe lines are dropped, as
                // elsewhere.
                while (true)
                {
                  codeLine = br.readLine();
                  if (codeLine == null) {throw new IOException("no EndCode before the end of the file");}
                  if (codeLine.length() == 0)
                  {
                    out.append("\n");
                    continue;
                  }
                  //check for a comment
                  if (codeLine.charAt(0) == '\'') continue;

                  out.append(codeLine + "\n");
                  if (codeLine.trim().startsWith("EndCode")) {break;}
                }
              }
            }
          }
        }
      }
      catch (IOException err) {err.printStackTrace(); throw err;}
      return out;
    }

    /**
     * Consumes lines until one whose trimmed text starts with sectionEnd. That end line is dropped
     * too. Reaching the end of input first throws.
     */
    private final void excludeSection(BufferedReader br, String section, String sectionEnd) throws IOException
    {
      String line = "";
      System.out.println("exludeSection:" + section + '>' + sectionEnd);

      while (true)
      {
        line = br.readLine();
        if (line == null) {throw new IOException("no " + sectionEnd + " before the end of the file");}
        if (line.trim().startsWith(sectionEnd)) {break;}
      }
    }
  }


  /**
   * Returns the file path part of the given ord.
   */
  public static FilePath toFilePath(BOrd o)
  {
    // Returns the first FilePath among the ord's parsed queries; an ord without one throws
    // IllegalStateException.
    OrdQuery[] queries = o.parse();
    for (int i = 0; i < queries.length; ++i)
    {
      if (queries[i] instanceof FilePath) {return (FilePath) queries[i];}
    }
    throw new IllegalStateException();
  }


  /**
   * Aborts a running reload.
   */
  class AbortCommand extends Command
  {
    AbortCommand(BWidget owner)
    {
      super(owner, BInfinityVirtualTerminal.lexicon, "abortCommand");
    }

    /**
     * Asks the network to abort the running reload. The buttons are not changed here; they wait
     * for the completion topic.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      net.abortReload();
      return null;
    }
  }

  /**
   * The controller uses this to put the caret back after a mouse press.
   */
  public Position getCaretPosition()
  {
    return caretPosition;
  }

  /**
   * Last position reported by a "terminalUpdated" topic; null until the first update.
   */
  Position caretPosition;
  BufferMonitor bufferMonitor;
  //command buttons
  StartConsole cmdStartConsole;
  StopConsole cmdStopConsole;
  RestoreCommand cmdRestore;
  BackupCommand cmdBackup;
  AbortCommand cmdAbort;


  //---------------------------------------------------------------------------
  // Lexicon
  //---------------------------------------------------------------------------

  static final UiLexicon lexicon = new UiLexicon(BInfinityVirtualTerminal.class);

}
