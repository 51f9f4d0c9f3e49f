/*
 * Drives a BInfinityNetwork from the command line the way a station and Workbench would. main
 * parses the options. The constructor sets the serial port and credentials and starts the network,
 * and run waits for the network device's controller name before it dispatches one job. Network,
 * device and point jobs queue work on the network, then poll the communicator until it is idle
 * before they print results. Point jobs build a writable control point with a BInfinityProxyExt
 * under the chosen device, and view jobs open a BInfinityVirtualTerminal fed from standard input.
 * Each job returns an exit code, 0 meaning success.
 */
import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.BInfinityNetworkDevice;
import com.tridium.andoverInfinity.discover.BInfinityPointDiscoveryLeaf;
import com.tridium.andoverInfinity.enums.BInfinitySendDisableEnum;
import com.tridium.andoverInfinity.identify.BInfinityDeviceId;
import com.tridium.andoverInfinity.identify.BInfinityDiscoveryPointId;
import com.tridium.andoverInfinity.identify.BInfinityPointId;
import com.tridium.andoverInfinity.identify.BInfinityReadPointParams;
import com.tridium.andoverInfinity.identify.BInfinityWritePointParams;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.andoverInfinity.ui.BInfinityBufferLoaderMenuAgent;
import com.tridium.andoverInfinity.ui.terminal.BInfinityVirtualTerminal;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryJob;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.registry.TypeInfo;
import javax.baja.security.BPassword;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.ui.BMenu;
import javax.baja.ui.Command;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.text.TextModel;

/**
 * The example station: builds a station holding a BInfinityNetwork on a serial port
 * (default /tmp/ttyInfinity), starts it, runs one job and prints what came back.
 * It does the host's part, as a station and Workbench would.
 */
public class InfinityStation
{
  /**
   * Printed when no job is given (exit 2) or the job name is unknown (run returns 2).
   */
  static final String USAGE =
    "usage: example/station.sh [--port PATH] [--user NAME] [--password PW]\n" +
    "       [--disable never|onEveryWrite|onlyOnFirstWrite] JOB [ARGS]\n" +
    "jobs: connect | info | synctime | refresh | discover-devices | ping CONTROLLER\n" +
    "      discover-points CONTROLLER | read CONTROLLER POINT [numeric|boolean|enum|string]\n" +
    "      write CONTROLLER POINT VALUE|auto... [numeric|boolean|enum|string] | auto CONTROLLER POINT [TYPE]\n" +
    "      enable CONTROLLER POINT | disable CONTROLLER POINT\n" +
    "      backup FILE | restore FILE | terminal | dump | mode | save-screen FILE | load-screen FILE";

  public static void main(String[] args) throws Exception
  {
    // A null user or password leaves the network device's own value untouched in the constructor.
    String port = "/tmp/ttyInfinity", user = null, password = null;
    List<String> rest = new ArrayList<>();
    // Options may appear anywhere and each consumes the following argument through ++i, so an
    // option given as the last argument throws ArrayIndexOutOfBoundsException. Every other word is
    // kept in order: the first is the job, the rest are its arguments.
    for (int i = 0; i < args.length; i++)
    {
      // --disable fills the static field that point() reads, so it applies to every point created
      // in this run.
      if (args[i].equals("--port")) port = args[++i];
      else if (args[i].equals("--user")) user = args[++i];
      else if (args[i].equals("--password")) password = args[++i];
      else if (args[i].equals("--disable")) disable = BInfinitySendDisableEnum.make(args[++i]);
      else rest.add(args[i]);
    }
    if (rest.isEmpty()) { System.out.println(USAGE); System.exit(2); }

    InfinityStation st = new InfinityStation(port, user, password);
    int rc = 1;
    // rc stays 1 if run throws. The finally stops the network even then, but the exception
    // propagates out of main and System.exit is not reached.
    try { rc = st.run(rest.get(0), rest.subList(1, rest.size())); }
    finally { st.net.stop(); }
    System.exit(rc);
  }

  InfinityStation(String port, String user, String password) throws Exception
  {
    // Port and credentials are applied before start() is called.
    net = new BInfinityNetwork();
    net.getSerialPortConfig().setPortName(port);
    if (user != null) net.getNetworkDevice().setUserName(user);
    if (password != null) net.getNetworkDevice().setPassword(BPassword.make(password));
    net.start();
  }

  int run(String job, List<String> a) throws Exception
  {
    // The connection counts as up once the network device reports a non-empty controller name, or
    // as settled once the network is down. waitFor checks every 50 ms for up to 120 s, and up is
    // false on timeout.
    boolean up = waitFor(() -> controllerName().length() > 0 || net.isDown(), 120000);
    if (job.equals("connect"))
    {
      System.out.println(net.isDown() || !up ? "down" : "connected");
      System.out.println("fault cause: " + net.getFaultCause());
      System.out.println("controller: " + controllerName());
      // connect exits 0 only when the wait succeeded and the network is not down.
      return net.isDown() || !up ? 1 : 0;
    }
    // Every other job refuses to run unless the network came up.
    if (net.isDown() || !up)
    {
      System.out.println("down: " + net.getFaultCause());
      return 1;
    }
    switch (job)
    {
      case "info": return info();
      case "synctime": return syncTime();
      case "refresh": return refresh();
      case "discover-devices": return discoverDevices();
      // A missing CONTROLLER argument throws IndexOutOfBoundsException from a.get(0). device()
      // resolves the name, possibly by running a discovery.
      case "ping": return ping(device(a.get(0)));
      case "discover-points": return discoverPoints(device(a.get(0)));
      // The point kind defaults to numeric when no third argument is given.
      case "read": return read(device(a.get(0)), a.get(1), a.size() > 2 ? a.get(2) : "numeric");
      case "write": return write(device(a.get(0)), a.get(1), a.subList(2, a.size()));
      case "auto": return auto(device(a.get(0)), a.get(1), a.size() > 2 ? a.get(2) : "numeric");
      case "enable": return enableDisable(device(a.get(0)), a.get(1), true);
      case "disable": return enableDisable(device(a.get(0)), a.get(1), false);
      case "backup": return backup(a.get(0));
      case "restore": return restore(a.get(0));
      case "terminal": return terminal();
      // dump and mode are single network calls; this method prints nothing for them and always
      // returns 0.
      case "dump": net.dumpScreenBuffer(); return 0;
      case "mode": net.getMode(); return 0;
      case "save-screen": return screenCommand("ScreenBufferToFileCmd", a.get(0));
      case "load-screen": return screenCommand("ScreenBufferFromFileCmd", a.get(0));
      default: System.out.println(USAGE); return 2;
    }
  }

  ////////////////////////////////////////////////////////////////
  // Network jobs
  ////////////////////////////////////////////////////////////////

  int info() throws Exception
  {
    // The id's fields are printed only after idle(), once the retrieval queued on the next line
    // has been given time to finish.
    BInfinityDeviceId id = (BInfinityDeviceId)net.getNetworkDevice().getDeviceId();
    net.retrieveNetworkDeviceInfo();
    idle();
    System.out.println("id: " + id.getId());
    System.out.println("serial number: " + id.getSerialNumber());
    System.out.println("model: " + id.getModel());
    // An empty serial number is treated as no device information having come back.
    return id.getSerialNumber().isEmpty() ? 1 : 0;
  }

  int syncTime() throws Exception
  {
    // The local time is printed just before the sync is queued.
    System.out.println("time sent: " + javax.baja.sys.BAbsTime.now());
    net.syncTime();
    // The exit code reflects only whether the communicator went idle within 120 s.
    return idle() ? 0 : 1;
  }

  int refresh() throws Exception
  {
    net.refresh();
    boolean idle = idle();
    // The mode is read after the refresh settles. Its result is unused and does not affect the
    // exit code.
    net.getMode();
    return idle ? 0 : 1;
  }

  ////////////////////////////////////////////////////////////////
  // Devices
  ////////////////////////////////////////////////////////////////

  int discoverDevices() throws Exception
  {
    // The job's log, progress and results are read right after discover() returns. Success
    // requires the job state to be SUCCESS, whatever the count found.
    BDdfAutoDiscoveryJob job = net.discover();
    for (String item : job.log().getItems()) System.out.println("log: " + item);
    System.out.println("progress: " + job.getProgress() + "%");
    BIDdfDiscoveryObject[] found = job.getDiscovered();
    System.out.println("found " + found.length + " controller(s)");
    for (BIDdfDiscoveryObject o : found)
    {
      System.out.println("  " + o);
      // Each discovered controller is added to the network as a device.
      net.addDevice(o);
    }
    return job.getJobState() == BDdfAutoDiscoveryJob.SUCCESS ? 0 : 1;
  }

  /** The network device or, by discovery, the infinet controller of that name, added to the network. */
  BInfinetDevice device(String name) throws Exception
  {
    // The network device answers for its own controller name. Any other name triggers a fresh
    // discovery on each call, and the first controller whose name matches is added and returned.
    // If none matches, IllegalArgumentException is thrown.
    if (name.equals(controllerName())) return net.getNetworkDevice();
    for (BIDdfDiscoveryObject o : net.discover().getDiscovered())
      if (((BInfinityDeviceId)o).getControllerName().equals(name)) return (BInfinetDevice)net.addDevice(o);
    throw new IllegalArgumentException("no controller " + name);
  }

  int ping(BInfinetDevice d) throws Exception
  {
    d.ping();
    idle();
    // Health is read after idle(), so it reflects the ping's outcome.
    System.out.println(d.isDown() ? "down: " + d.getHealth().getLastFailCause() : "ok");
    return d.isDown() ? 1 : 0;
  }

  ////////////////////////////////////////////////////////////////
  // Points
  ////////////////////////////////////////////////////////////////

  int discoverPoints(BInfinetDevice d) throws Exception
  {
    // Same flow as discoverDevices, but run on the device's points container. Each leaf is added
    // there as a point.
    BDdfAutoDiscoveryJob job = d.getPoints().discover();
    for (String item : job.log().getItems()) System.out.println("log: " + item);
    System.out.println("progress: " + job.getProgress() + "%");
    BIDdfDiscoveryObject[] found = job.getDiscovered();
    System.out.println("found " + found.length + " point(s)");
    for (BIDdfDiscoveryObject o : found)
    {
      BInfinityPointDiscoveryLeaf leaf = (BInfinityPointDiscoveryLeaf)o;
      StringBuilder types = new StringBuilder();
      // Collects the database type names the leaf may become, printed after "->".
      for (TypeInfo t : leaf.getValidDatabaseTypes()) types.append(' ').append(t.getTypeName());
      BInfinityDiscoveryPointId id = (BInfinityDiscoveryPointId)leaf.getPointId();
      System.out.println("  " + leaf.getDiscoveryName() + " value=" + id.getRawValue() + " units=" + id.getRawPointUnits() + " type=" + id.getRawPointType()
        + " iou=" + id.getRawPointIou() + " channel=" + id.getRawPointChannel() + " state=" + id.getRawPointState() + " ->" + types);
      d.getPoints().addPoint(leaf);
    }
    return job.getJobState() == BDdfAutoDiscoveryJob.SUCCESS ? 0 : 1;
  }

  /** Adds a point of the kind named with a proxy ext for the point name. */
  BControlPoint point(BInfinetDevice d, String name, String kind)
  {
    // Any kind other than boolean, enum or string, including an unknown word, gives a numeric
    // writable.
    BControlPoint p;
    switch (kind)
    {
      case "boolean": p = new BBooleanWritable(); break;
      case "enum": p = new BEnumWritable(); break;
      case "string": p = new BStringWritable(); break;
      default: p = new BNumericWritable();
    }
    BInfinityProxyExt ext = new BInfinityProxyExt();
    ((BInfinityReadPointParams)ext.getReadParameters()).setPointName(name);
    // Without --disable, the write parameters keep their default send-disable setting.
    if (disable != null) ((BInfinityWritePointParams)ext.getWriteParameters()).setSendDisableCommand(disable);
    p.setProxyExt(ext);
    d.getPoints().add(name, p);
    return p;
  }

  /** Subscribes the point: the poll scheduler polls it right away, then at its poll frequency. */
  int read(BInfinetDevice d, String name, String kind) throws Exception
  {
    BControlPoint p = point(d, name, kind);
    BInfinityProxyExt ext = (BInfinityProxyExt)p.getProxyExt();
    // Subscribing lets the poll scheduler read the point.
    p.subscribe();
    // Waits until the point id holds a raw response or the ext reports a fault (up to 120 s), then
    // lets the communicator drain before printing.
    waitFor(() -> !((BInfinityPointId)ext.getPointId()).getRawResponse().isEmpty() || ext.getStatus().isFault(), 120000);
    idle();
    return print(p) ? 0 : 1;
  }

  /**
   * Forces an immediate poll, so the printed value is a fresh read rather than the value just
   * written.
   */
  boolean pollAndPrint(BControlPoint p) throws Exception
  {
    ((BInfinityProxyExt)p.getProxyExt()).poll();
    idle();
    return print(p);
  }

  boolean print(BControlPoint p)
  {
    BInfinityProxyExt ext = (BInfinityProxyExt)p.getProxyExt();
    System.out.println(p.getName() + " = " + p.getOut());
    if (!ext.getFaultCause().isEmpty()) System.out.println("fault cause: " + ext.getFaultCause());
    // The raw response is read through the point id's "rawResponse" slot.
    String raw = ext.getPointId().get("rawResponse").toString();
    System.out.println("raw response: " + raw);
    // A point counts as good exactly when its ext has no fault cause.
    return ext.getFaultCause().isEmpty();
  }

  /** Writes each value in turn to the same point ("auto" releases it to auto), then reads it back. */
  int write(BInfinetDevice d, String name, List<String> values) throws Exception
  {
    // A trailing kind word is recognised only when at least two words were given. For example,
    // values ["On","auto","boolean"] give kind boolean and values ["On","auto"], but a lone
    // ["numeric"] is a value: guessType makes it a string write of "numeric".
    String kind = values.size() > 1 && KINDS.contains(values.get(values.size() - 1)) ? values.get(values.size() - 1) : null;
    if (kind != null) values = values.subList(0, values.size() - 1);
    else kind = guessType(values.get(values.get(0).equals("auto") && values.size() > 1 ? 1 : 0));
    BControlPoint p = point(d, name, kind);
    for (String value : values)
    {
      // "auto" invokes the point's auto action. For boolean, only On or true (any case) is true.
      // Enum values must be integer ordinals and numeric values must parse as doubles, or a
      // NumberFormatException ends the job.
      if (value.equals("auto")) p.invoke((javax.baja.sys.Action)p.getSlot("auto"), null, null);
      else if (kind.equals("boolean")) ((BBooleanWritable)p).set(BBoolean.make(value.equalsIgnoreCase("On") || value.equalsIgnoreCase("true")));
      else if (kind.equals("enum")) ((BEnumWritable)p).set(BDynamicEnum.make(Integer.parseInt(value), BEnumRange.DEFAULT));
      else if (kind.equals("string")) ((BStringWritable)p).set(BString.make(value));
      else ((BNumericWritable)p).set(BDouble.make(Double.parseDouble(value)));
      // Each value is sent and settled before the next one. The first fault stops the remaining
      // values and returns 1.
      idle();
      System.out.println("after " + (value.equals("auto") ? "auto" : "write " + value) + ": " + p.getName() + " = " + p.getOut());
      String cause = ((BInfinityProxyExt)p.getProxyExt()).getFaultCause();
      if (!cause.isEmpty()) { System.out.println("fault cause: " + cause); return 1; }
    }
    // After all writes succeed, the point is read back from the controller.
    return pollAndPrint(p) ? 0 : 1;
  }

  /**
   * The kind words write() accepts as an optional trailing argument.
   */
  static final List<String> KINDS = List.of("numeric", "boolean", "enum", "string");

  int auto(BInfinetDevice d, String name, String kind) throws Exception
  {
    BControlPoint p = point(d, name, kind);
    // Invokes the point's auto action slot, then polls to show the value after release.
    p.invoke((javax.baja.sys.Action)p.getSlot("auto"), null, null);
    idle();
    System.out.println("after auto: " + p.getName() + " = " + p.getOut());
    return pollAndPrint(p) ? 0 : 1;
  }

  int enableDisable(BInfinetDevice d, String name, boolean enable) throws Exception
  {
    // Enable and disable always build a numeric point, since only the proxy ext's commands are
    // used.
    BControlPoint p = point(d, name, "numeric");
    BInfinityProxyExt ext = (BInfinityProxyExt)p.getProxyExt();
    if (enable) ext.sendEnableCommand(); else ext.sendDisableCommand();
    idle();
    System.out.println("after " + (enable ? "enable" : "disable") + ": " + p.getName() + " = " + p.getOut());
    return pollAndPrint(p) ? 0 : 1;
  }

  ////////////////////////////////////////////////////////////////
  // Workbench view jobs
  ////////////////////////////////////////////////////////////////

  /** Runs the view's Backup command; a line typed while it runs runs Abort. */
  int backup(String file) throws Exception
  {
    // The file name is placed first on standard input, where the view's file chooser reads it.
    BInfinityVirtualTerminal view = openView(file);
    try
    {
      view.getCommand("Backup").invoke();
      // If Backup is still enabled right after invoking it, the backup never started, for example
      // because no file was chosen.
      if (view.getCommand("Backup").isEnabled()) { System.out.println("no backup: no file chosen"); return 1; }
      // A one-element array lets the abort thread's lambda set the flag that this method reads.
      boolean[] aborted = { false };
      // The next line of standard input (after the chooser consumed the file name) triggers Abort.
      // The daemon flag keeps this reader from holding the JVM open.
      Thread abort = new Thread(() ->
      {
        try
        {
          if (new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine() != null)
          {
            System.out.println("abort");
            aborted[0] = true;
            view.getCommand("Abort").invoke();
          }
        }
        catch (Exception e) { e.printStackTrace(); }
      });
      abort.setDaemon(true);
      abort.start();
      // The backup counts as finished when Backup becomes enabled again, with up to 10 minutes
      // allowed.
      boolean done = waitFor(() -> view.getCommand("Backup").isEnabled(), 600000);
      // The written file is located from the network's restore file path, mapped to a local file.
      java.io.File f = javax.baja.file.BFileSystem.INSTANCE.toLocalFile(BInfinityVirtualTerminal.toFilePath(net.getRestoreFile()));
      if (aborted[0]) System.out.println(done ? "backup aborted, the view is back to normal" : "backup did not end");
      else System.out.println(done && f.exists() ? "backup written to " + f + " (" + f.length() + " bytes)" : "no backup written");
      // Success needs the backup to have ended, the file to exist and no abort to have happened.
      return done && f.exists() && !aborted[0] ? 0 : 1;
    }
    finally { view.close(); }
  }

  /** Runs the view's Restore command on the file. */
  int restore(String file) throws Exception
  {
    BInfinityVirtualTerminal view = openView(file);
    try
    {
      view.getCommand("Restore").invoke();
      // As with Backup, a still-enabled Restore means it never started.
      if (view.getCommand("Restore").isEnabled()) { System.out.println("nothing restored: no file chosen or it cannot be read"); return 1; }
      // The restore is over only when Restore is enabled again and the communicator has drained
      // its queue, with up to 10 minutes allowed.
      boolean done = waitFor(() -> view.getCommand("Restore").isEnabled() && net.getDdfCommunicator().isIdle(), 600000);
      System.out.println(done ? "restored from " + file : "restore did not end");
      return done ? 0 : 1;
    }
    catch (Exception e)
    {
      System.out.println("restore failed: " + e.getMessage());
      return 1;
    }
    finally { view.close(); }
  }

  /** Opens the terminal view on the network, the chooser's answer first on standard input. */
  BInfinityVirtualTerminal openView(String chosenFile)
  {
    // With a file, standard input becomes that name plus a newline, followed by the original
    // input; the name is encoded with the platform default charset. A null file leaves standard
    // input unchanged.
    if (chosenFile != null)
      System.setIn(new java.io.SequenceInputStream(new java.io.ByteArrayInputStream((chosenFile + "\n").getBytes()), System.in));
    BInfinityVirtualTerminal view = new BInfinityVirtualTerminal();
    view.open(net);
    return view;
  }

  /**
   * Starts the console and types each line of standard input into the view, then Enter
   * (not after a line ending in a backslash); {F1}..{F4}, {PGUP}, {PGDN}, {UP}, {DOWN},
   * {LEFT}, {RIGHT}, {TAB}, {STAB} and {^Z} are those keys, {STOP} and {START} run the
   * console commands. Prints the view's lines after each line.
   */
  int terminal() throws Exception
  {
    BInfinityVirtualTerminal view = openView(null);
    try
    {
      // The console is started before any keys are typed.
      view.getCommand("Start Console").invoke();
      BTextEditor editor = (BTextEditor)view.getTransferWidget();
      java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
      for (String line; (line = in.readLine()) != null; )
      {
        // A trailing backslash suppresses Enter and is removed before typing. For example, "ABC\"
        // types ABC only.
        boolean enter = !line.endsWith("\\");
        if (!enter) line = line.substring(0, line.length() - 1);
        for (int i = 0; i < line.length(); i++)
        {
          // A brace counts as a key name only if a closing brace follows it. For example, "X{F1}"
          // types X and then F1, while a lone "{" is typed as a character.
          int close = line.indexOf('}', i);
          if (line.charAt(i) == '{' && close > i) { key(view, editor, line.substring(i + 1, close)); i = close; }
          else editor.keyStroke(0, Character.toUpperCase(line.charAt(i)), line.charAt(i));
        }
        // Enter is sent as key code 10 with a newline character.
        if (enter) editor.keyStroke(0, 10, '\n');
        printScreen(editor.getModel());
      }
      return 0;
    }
    finally { view.close(); }
  }

  /**
   * Parallel to CODES: the key code at each index belongs to the name at the same index, so both
   * arrays must keep the same length and order.
   */
  static final String[] KEYS = { "F1", "F2", "F3", "F4", "PGUP", "PGDN", "LEFT", "UP", "RIGHT", "DOWN", "TAB", "STAB", "^Z" };
  static final int[] CODES = { 112, 113, 114, 115, 33, 34, 37, 38, 39, 40, 9, 9, 90 };

  void key(BInfinityVirtualTerminal view, BTextEditor editor, String name) throws Exception
  {
    // STOP and START run the view's console commands instead of sending a keystroke.
    if (name.equals("STOP") || name.equals("START")) { view.getCommand(name.equals("STOP") ? "Stop Console" : "Start Console").invoke(); return; }
    int i = java.util.Arrays.asList(KEYS).indexOf(name);
    // An unknown name throws, which ends the terminal job; the finally still closes the view.
    if (i < 0) throw new IllegalArgumentException("no key {" + name + "}");
    // STAB is TAB's code with Shift, and ^Z is sent with Ctrl.
    int mods = name.equals("STAB") ? javax.baja.ui.event.BInputEvent.SHIFT_MASK : name.equals("^Z") ? javax.baja.ui.event.BInputEvent.CTRL_MASK : 0;
    // TAB carries a tab and ^Z carries control character 26; the other keys carry no character.
    char c = name.equals("TAB") ? '\t' : name.equals("^Z") ? (char)26 : javax.baja.ui.event.BKeyEvent.CHAR_UNDEFINED;
    editor.keyStroke(mods, CODES[i], c);
  }

  /** Prints the model's lines once the screen has been quiet for a while. */
  static void printScreen(TextModel model) throws Exception
  {
    // Each wait lasts up to 1.5 s for the text to change. The loop stops at the first quiet wait
    // (same version returned) or after 5 s in total, then prints every line between 80-dash
    // borders.
    long v = model.getVersion();
    for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; )
    {
      long next = model.waitForChange(v, 1500);
      if (next == v) break;
      v = next;
    }
    System.out.println("+" + "-".repeat(80) + "+");
    for (int i = 0; i < model.getLineCount(); i++) System.out.println("|" + model.getLine(i) + "|");
    System.out.println("+" + "-".repeat(80) + "+");
  }

  /** Runs one of the buffer loader menu agent's commands on the network, choosing the file. */
  int screenCommand(String id, String file) throws Exception
  {
    BInfinityVirtualTerminal view = openView(file);
    try
    {
      // The buffer text is captured before the command so the output can say whether the command
      // changed it.
      String before = net.getScreen().screenBufferToString();
      // The menu is built for this view and network, and the command is found by its id.
      BMenu menu = BInfinityBufferLoaderMenuAgent.INSTANCE.doMakeMenu(view, net, null);
      Command cmd = menu.getCommand(id);
      cmd.invoke();
      System.out.println("\nscreen buffer " + (before.equals(net.getScreen().screenBufferToString()) ? "unchanged" : "changed"));
      net.getMode();
      System.out.println("cursor: " + net.getCursorPosition());
      return 0;
    }
    catch (Exception e)
    {
      System.out.println(id + " failed: " + e.getMessage());
      return 1;
    }
    finally { view.close(); }
  }

  ////////////////////////////////////////////////////////////////
  // Util
  ////////////////////////////////////////////////////////////////

  String controllerName()
  {
    // Reads the network device's controller name from its device id; run() treats a non-empty name
    // as connected.
    return ((BInfinityDeviceId)net.getNetworkDevice().getDeviceId()).getControllerName();
  }

  static String guessType(String v)
  {
    // On or Off (any case) counts as boolean. Anything Double.parseDouble accepts counts as
    // numeric, for example "72.5" or "1e3". Everything else is a string. This method never guesses
    // enum.
    if (v.equalsIgnoreCase("On") || v.equalsIgnoreCase("Off")) return "boolean";
    try { Double.parseDouble(v); return "numeric"; }
    catch (NumberFormatException e) { return "string"; }
  }

  /** Waits until the communicator has sent everything queued and the last transaction ended. */
  boolean idle() throws Exception
  {
    // True once the communicator has gone idle, false after 120 s.
    return waitFor(() -> net.getDdfCommunicator().isIdle(), 120000);
  }

  static boolean waitFor(BooleanSupplier c, long ms) throws InterruptedException
  {
    // The condition is tested before any sleep, so an already-true condition returns at once.
    // After the deadline passes, the next failed check returns false.
    long end = System.currentTimeMillis() + ms;
    while (!c.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) return false;
      Thread.sleep(50);
    }
    return true;
  }

  /**
   * The single network this run creates, started in the constructor and stopped by main.
   */
  final BInfinityNetwork net;
  /**
   * Null unless --disable was given; read by point() for every point it creates.
   */
  static BInfinitySendDisableEnum disable;
}
