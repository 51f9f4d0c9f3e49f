// Stand-in for the Andover Infinity controller (a device), not the real controller: draws only the screens the driver's jobs go through, from a data file.
//
// Run: java stubs/infinity/InfinityController.java DATAFILE PTY   (stubs/infinity/run.sh makes the pty pair)
// Its screens follow what com.tridium.andoverInfinity.comm.BVt100 reads: menu bar on line 0, boxes in
// SO/SI line graphics, bold titles, the cursor placed with ESC[row;colH, text attributes ESC[m/[1m/[7m.
// Every screen is drawn whole after each batch of keys. Lines typed on standard input run as commands
// (P, writes, EN, DIS, and "[controller] CommStatus = OnLine|OffLine") on the network controller;
// the data file is read again when it changes.
import java.io.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class InfinityController {
  static class Ctl {
    String name, port = "-", model = "-", serial = "-", id = "0", status = "OnLine";
    List<Pt> points = new ArrayList<>(), sysvars = new ArrayList<>();
    List<Prog> progs = new ArrayList<>();
  }
  static class Pt { String name, type = "Numeric", value = "0", units = "", state = "Enabled", iou = "", channel = ""; }
  static class Prog { String name, state = "Enabled"; List<String> code = new ArrayList<>(); }
  static class Field {
    StringBuilder v = new StringBuilder(); boolean fresh = true; int width;
    Field(int w) { width = w; }
    void set(String s) { v.setLength(0); v.append(s); fresh = true; }
    void key(String k) {
      if (k.equals("BS") || k.equals("ESC6")) { if (k.equals("ESC6") || fresh) v.setLength(0); else if (v.length() > 0) v.setLength(v.length() - 1); fresh = false; }
      else if (k.length() == 1) { if (fresh) v.setLength(0); fresh = false; if (v.length() < width) v.append(k); }
    }
  }
  enum Scr { LOGGED_OUT, LOGIN, COMMAND, MENU, SUMMARY, NONE, OPEN_CTL, EDIT_CTL, TIME, TIME_ERR, SAVE_WAIT, SAVE_RUN, SAVE_DONE, RELOAD }

  static final String[] MON = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
  static final int PAGE = 16;

  final Path dataFile;
  long dataStamp;
  List<Ctl> ctls = new ArrayList<>();
  Map<String, String> users = new LinkedHashMap<>();
  Duration clock = Duration.ZERO; // controller clock minus the host's
  long saveDelay = 10, lastDumpLine; // milliseconds between SAVE INFINET lines
  long logoutAfter, lastKey; // log out after so many idle seconds (0: never)

  Scr scr = Scr.LOGGED_OUT, base = Scr.COMMAND;
  char pull, sumKind;
  int top, errFocus, wr, wc = 3;
  boolean insert, reloadStarted, onUser = true;
  String refused, dialogNote, typed = "";
  Ctl cur, editCtl;
  Field user = new Field(20), pass = new Field(20), name = new Field(20), time = new Field(32);
  List<StringBuilder> win = new ArrayList<>();
  List<String> dumpLines;
  int dumpAt, reloadCount, reloadApplied;
  long since;
  // reload parsing state
  String section;
  Pt rPt;
  Prog rProg;
  List<String> code;
  String rLine = "";

  char[][] tx = new char[24][80], at = new char[24][80];
  int cr, cc;
  OutputStream out;
  StringBuilder esc;

  InfinityController(Path data) throws IOException { dataFile = data; load(); }

  // ---------------------------------------------------------------- data file

  void load() throws IOException {
    List<Ctl> cs = new ArrayList<>();
    Map<String, String> us = new LinkedHashMap<>();
    Prog prog = null;
    saveDelay = 10;
    logoutAfter = 0;
    dataStamp = Files.getLastModifiedTime(dataFile).toMillis();
    for (String raw : Files.readAllLines(dataFile)) {
      String line = raw.trim();
      if (prog != null) { if (line.equals("end")) prog = null; else prog.code.add(line); continue; }
      if (line.isEmpty() || line.startsWith("#")) continue;
      Map<String, String> kv = new HashMap<>();
      List<String> w = new ArrayList<>();
      Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"|(\\w+)=(\\S*)|(\\S+)").matcher(line);
      while (m.find()) {
        if (m.group(1) != null) kv.put(m.group(1).toLowerCase(), m.group(2));
        else if (m.group(3) != null) kv.put(m.group(3).toLowerCase(), m.group(4));
        else w.add(m.group(5));
      }
      String kind = w.get(0);
      if (kind.equals("controller")) {
        Ctl c = new Ctl();
        c.name = w.get(1);
        c.port = kv.getOrDefault("port", c.port); c.model = kv.getOrDefault("model", c.model);
        c.serial = kv.getOrDefault("serial", c.serial); c.id = kv.getOrDefault("id", c.id);
        c.status = kv.getOrDefault("status", c.status);
        cs.add(c);
      } else if (kind.equals("user")) {
        us.put(w.get(1), kv.getOrDefault("password", ""));
      } else if (kind.equals("point") || kind.equals("sysvar") || kind.equals("program")) {
        Ctl c = find(cs, w.get(1));
        if (c == null) throw new IOException("no controller " + w.get(1) + " before: " + raw);
        if (kind.equals("program")) {
          prog = new Prog();
          prog.name = w.get(2); prog.state = kv.getOrDefault("state", prog.state);
          c.progs.add(prog);
          continue;
        }
        Pt p = new Pt();
        p.name = w.get(2);
        p.type = kv.getOrDefault("type", kind.equals("sysvar") ? "System Var" : p.type);
        p.value = kv.getOrDefault("value", p.value); p.units = kv.getOrDefault("units", "");
        p.state = kv.getOrDefault("state", p.state); p.iou = kv.getOrDefault("iou", ""); p.channel = kv.getOrDefault("channel", "");
        (kind.equals("point") ? c.points : c.sysvars).add(p);
      } else if (kind.equals("logout")) {
        logoutAfter = Long.parseLong(w.get(1));
      } else if (kind.equals("savedelay")) {
        saveDelay = Long.parseLong(w.get(1));
      } else if (kind.equals("clock")) {
        if (ctls.isEmpty()) clock = Duration.between(LocalDateTime.now(), LocalDateTime.parse(w.get(1) + "T" + w.get(2))); // at start only
      } else {
        throw new IOException("line not understood: " + raw);
      }
    }
    if (cs.isEmpty()) throw new IOException("the data file names no controller");
    String curName = cur == null ? null : cur.name, editName = editCtl == null ? null : editCtl.name;
    ctls = cs;
    users = us;
    cur = find(ctls, curName) == null ? root() : find(ctls, curName);
    editCtl = find(ctls, editName) == null ? root() : find(ctls, editName);
  }

  static <T> T find(List<T> list, String name) {
    if (name == null) return null;
    for (T t : list) {
      String n = t instanceof Ctl ? ((Ctl) t).name : t instanceof Pt ? ((Pt) t).name : ((Prog) t).name;
      if (n.equalsIgnoreCase(name)) return t;
    }
    return null;
  }

  Ctl root() { return ctls.get(0); }

  LocalDateTime now() { return LocalDateTime.now().plus(clock).withNano(0); }

  static String two(int i) { return i < 10 ? "0" + i : "" + i; }

  static String clockText(LocalDateTime t) {
    return MON[t.getMonthValue() - 1] + " " + t.getDayOfMonth() + "," + t.getYear() + " " + t.getHour() + ":" + two(t.getMinute()) + ":" + two(t.getSecond());
  }

  // value shown for a point; the clock's system variables come from the clock
  String value(Pt p) {
    if (!p.type.equals("System Var")) return p.value;
    LocalDateTime t = now();
    switch (p.name.toLowerCase()) {
      case "date": return MON[t.getMonthValue() - 1] + " " + t.getDayOfMonth() + "," + t.getYear();
      case "timeofday": return t.getHour() + ":" + two(t.getMinute()) + ":" + two(t.getSecond());
      case "year": return "" + t.getYear();
      case "month": return "" + t.getMonthValue();
      case "dayofmonth": return "" + t.getDayOfMonth();
      case "weekday": return "" + t.getDayOfWeek().getValue();
      case "hour": return "" + t.getHour();
      case "minute": return "" + t.getMinute();
      case "second": return "" + t.getSecond();
      default: return p.value;
    }
  }

  // ---------------------------------------------------------------- commands at R>

  Ctl hit; // controller of the last point looked up

  // "[controller] name" -> point or system variable; null with an error line when unknown
  Pt lookup(List<String> w, List<String> out) {
    hit = cur;
    if (w.size() == 2) {
      hit = find(ctls, w.get(0));
      if (hit == null) { out.add("Error: no controller " + w.get(0)); return null; }
    } else if (w.size() != 1) {
      out.add("Error: expected [controller] name");
      return null;
    }
    String n = w.get(w.size() - 1);
    Pt p = find(hit.points, n);
    if (p == null) p = find(hit.sysvars, n);
    if (p == null) out.add("Error: " + n + " not found in " + hit.name);
    else if (!hit.status.equalsIgnoreCase("OnLine")) { out.add("Error: " + hit.name + " is OffLine"); return null; }
    return p;
  }

  List<String> exec(String cmd, boolean console) {
    List<String> out = new ArrayList<>();
    String c = cmd.trim();
    System.out.println((console ? "console" : cur.name) + "> " + c);
    if (c.isEmpty()) return out;
    List<String> w = new ArrayList<>(Arrays.asList(c.split("\\s+")));
    String verb = w.remove(0).toUpperCase();
    int eq = c.indexOf('=');
    if (eq > 0) {
      List<String> lhs = Arrays.asList(c.substring(0, eq).trim().split("\\s+"));
      String v = c.substring(eq + 1).trim();
      if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
      if (console && lhs.get(lhs.size() - 1).equalsIgnoreCase("CommStatus")) {
        Ctl t = lhs.size() == 2 ? find(ctls, lhs.get(0)) : cur;
        if (t == null) out.add("Error: no controller " + lhs.get(0)); else t.status = v;
      } else {
        Pt p = lookup(lhs, out);
        if (p != null) {
          boolean text = p.type.equals("String") || p.type.equals("DateTime");
          if (!text && !v.matches("-?[0-9.]+%?|(?i)on|off|-on|true|false")) out.add("Error: " + v + " is not a value for " + p.name);
          else p.value = v;
        }
      }
    } else if (verb.equals("P") || verb.equals("PRINT")) {
      if (!w.isEmpty() && w.get(w.size() - 1).equalsIgnoreCase("CommStatus") && w.size() <= 2) {
        Ctl t = w.size() == 2 ? find(ctls, w.get(0)) : cur;
        out.add(t == null ? "Error: no controller " + w.get(0) : t.status);
      } else {
        Pt p = lookup(w, out);
        if (p != null) {
          String u = p.units.isEmpty() ? "" : " " + p.units;
          out.add((w.size() == 2 ? hit.name + " \\ " : "") + p.name + " = " + value(p) + u);
        }
      }
    } else if (verb.equals("EN") || verb.equals("ENABLE") || verb.equals("DIS") || verb.equals("DISABLE")) {
      Pt p = lookup(w, out);
      if (p != null) p.state = verb.startsWith("EN") ? "Enabled" : "Disabled";
    } else if (verb.equals("CD") && !console) {
      Ctl t = w.isEmpty() ? root() : find(ctls, w.get(0));
      if (t == null) out.add("Error: no controller " + w.get(0)); else cur = t;
    } else if (c.equalsIgnoreCase("SAVE INFINET") && !console) {
      to(Scr.SAVE_WAIT);
    } else if (verb.equals("RELOAD") && !console) {
      reloadStarted = false; reloadCount = 0; reloadApplied = 0; section = null; code = null; rLine = "";
      to(Scr.RELOAD);
    } else {
      out.add("Error: unknown command " + verb);
    }
    for (String s : out) System.out.println("  " + s);
    return out;
  }

  // output lines and a new prompt below the command line
  void finish(List<String> outLines) {
    while (win.size() > wr + 1) win.remove(win.size() - 1);
    for (String s : outLines) win.add(new StringBuilder(s.length() > 78 ? s.substring(0, 78) : s));
    win.add(new StringBuilder("R>"));
    while (win.size() > 19) win.remove(0);
    wr = win.size() - 1;
    wc = 3;
    while (win.size() < 19) win.add(new StringBuilder());
  }

  void to(Scr s) {
    scr = s;
    since = System.currentTimeMillis();
    System.out.println("[screen " + s + "]");
  }

  void menu() { base = (scr == Scr.COMMAND || scr == Scr.SUMMARY || scr == Scr.EDIT_CTL) ? scr : Scr.COMMAND; pull = 0; to(Scr.MENU); }

  void toCommand(String note) {
    to(Scr.COMMAND);
    if (note != null) { System.out.println("  " + note); finish(List.of(note)); }
  }

  // ---------------------------------------------------------------- keys

  void feed(int ch) {
    lastKey = System.currentTimeMillis();
    if (esc != null) {
      if (ch == 27) { esc = null; key("ESC"); feed(ch); return; }
      if (esc.length() == 0 && ch != 'O' && ch != '[') {
        esc = null;
        if ("56789hEi".indexOf(ch) >= 0) key("ESC" + (char) ch);
        else if (ch == '\t') key("STAB");
        else { key("ESC"); feed(ch); }
        return;
      }
      esc.append((char) ch);
      String s = esc.toString();
      if (s.charAt(0) == 'O' && s.length() == 2) { esc = null; key("F" + " PQRS".indexOf(ch)); }
      else if (s.length() > 1 && ch >= 0x40 && ch <= 0x7e) {
        esc = null;
        int i = Arrays.asList("[A", "[B", "[C", "[D", "[5~", "[6~").indexOf(s);
        if (i >= 0) key(new String[] { "UP", "DOWN", "RIGHT", "LEFT", "PGUP", "PGDN" }[i]);
      }
      return;
    }
    if (ch == 27) esc = new StringBuilder();
    else if (ch == '\r') key("CR");
    else if (ch == '\n') key("LF");
    else if (ch == '\t') key("TAB");
    else if (ch == 8 || ch == 127) key("BS");
    else if (ch == 26) key("^Z");
    else if (ch == 4) key("PGDN");
    else if (ch == 21) key("PGUP");
    else if (ch >= 32 && ch < 127) key(String.valueOf((char) ch));
  }

  void key(String k) {
    boolean loggedIn = scr != Scr.LOGGED_OUT && scr != Scr.LOGIN;
    if (scr == Scr.RELOAD) { reloadKey(k); return; }
    if (scr == Scr.SAVE_RUN) { if (k.equals("ESC")) { dumpLines = null; toCommand("SAVE INFINET aborted"); } return; }
    if (loggedIn && k.equals("^Z") && scr != Scr.SAVE_WAIT) { to(Scr.COMMAND); return; }
    if (loggedIn && k.equals("F4") && scr != Scr.MENU && scr.ordinal() < Scr.SAVE_WAIT.ordinal()) { menu(); return; }
    switch (scr) {
      case LOGGED_OUT:
        refused = null; // the refusal shows until the next key
        if (k.length() == 1) typed = (typed + k).substring(Math.max(0, typed.length() + 1 - 6));
        if (typed.equals("window")) {
          typed = ""; user.set(""); pass.set(""); onUser = true;
          to(Scr.LOGIN);
        }
        break;
      case LOGIN:
        if (k.equals("TAB")) { onUser = false; pass.fresh = true; }
        else if (k.equals("STAB")) { onUser = true; user.fresh = true; }
        else if (k.equals("ESC")) to(Scr.LOGGED_OUT);
        else if (k.equals("CR")) {
          String pw = users.get(user.v.toString());
          if (pw != null && pw.equals(pass.v.toString())) {
            System.out.println("log in: " + user.v);
            win.clear(); wr = 0; cur = root(); insert = false;
            finish(List.of());
            try { send("\033)0"); } catch (IOException e) { } // G1 = line drawing, as a VT100 host designates it
            to(Scr.COMMAND);
          } else {
            refused = "--- Log in refused: wrong user name or password";
            System.out.println(refused + " (" + user.v + ")");
            to(Scr.LOGGED_OUT);
          }
        } else (onUser ? user : pass).key(k);
        break;
      case COMMAND: commandKey(k); break;
      case MENU:
        if (k.equals("F4") || k.equals("ESC")) { if (pull != 0) pull = 0; else to(Scr.COMMAND); break; }
        if (k.length() != 1) break;
        char c = Character.toUpperCase(k.charAt(0));
        if (pull == 0) { if (c == 'V' || c == 'E') pull = c; else if (c == 'L') to(Scr.LOGGED_OUT); }
        else if (pull == 'V' && "PVTE".indexOf(c) >= 0) {
          sumKind = c; top = 0;
          if (summary().isEmpty()) to(Scr.NONE); else to(Scr.SUMMARY);
        } else if (pull == 'E' && c == 'E') { name.set(""); dialogNote = null; to(Scr.OPEN_CTL); }
        else if (pull == 'E' && c == 'D') { time.set(clockText(now())); to(Scr.TIME); }
        break;
      case SUMMARY:
        if (k.equals("PGDN") && top + PAGE < summary().size()) top += PAGE; // a whole page on
        else if (k.equals("PGUP")) top = Math.max(0, top - PAGE);
        else if (k.equals("ESC")) to(Scr.COMMAND);
        break;
      case NONE:
        if (k.equals("CR") || k.equals(" ")) { base = Scr.COMMAND; pull = 0; to(Scr.MENU); }
        else if (k.equals("ESC")) to(Scr.COMMAND);
        break;
      case OPEN_CTL:
        if (k.equals("ESC")) to(Scr.COMMAND);
        else if (k.equals("CR")) {
          Ctl t = find(ctls, name.v.toString().trim());
          if (t != null) { editCtl = t; to(Scr.EDIT_CTL); }
          else { dialogNote = "No controller " + name.v.toString().trim(); name.set(""); }
        } else name.key(k);
        break;
      case EDIT_CTL:
        if (k.equals("ESC")) to(Scr.COMMAND);
        break;
      case TIME:
        if (k.equals("ESC")) to(Scr.COMMAND);
        else if (k.equals("CR")) {
          LocalDateTime t = parseClock(time.v.toString().trim());
          if (t == null) { System.out.println("bad date/time: " + time.v.toString().trim()); errFocus = 0; to(Scr.TIME_ERR); }
          else {
            clock = Duration.between(LocalDateTime.now(), t);
            System.out.println("clock set to " + clockText(now()));
            base = Scr.COMMAND; pull = 0; to(Scr.MENU);
          }
        } else time.key(k);
        break;
      case TIME_ERR:
        if (k.equals("TAB") || k.equals("STAB") || k.equals("LEFT") || k.equals("RIGHT")) errFocus = 1 - errFocus;
        else if (k.equals("ESC") || (k.equals("CR") && errFocus == 0)) { time.set(clockText(now())); to(Scr.TIME); }
        else if (k.equals("CR")) { base = Scr.COMMAND; pull = 0; to(Scr.MENU); }
        break;
      case SAVE_WAIT:
        if (k.equals("ESC")) toCommand("SAVE INFINET aborted");
        else { dumpLines = dump(); dumpAt = 0; to(Scr.SAVE_RUN); }
        break;
      case SAVE_DONE:
        toCommand("SAVE INFINET done, " + dumpLines.size() + " lines");
        break;
      default:
    }
  }

  void commandKey(String k) {
    StringBuilder row = win.get(wr);
    switch (k) {
      case "CR":
      case "LF": {
        String c = row.toString().trim();
        if (c.startsWith("R>")) c = c.substring(2);
        if (c.trim().isEmpty()) break;
        List<String> o = exec(c, false);
        if (scr == Scr.COMMAND) finish(o);
        break;
      }
      case "BS": if (wc > 1 && wc - 2 < row.length()) row.deleteCharAt(wc - 2); wc = Math.max(1, wc - 1); break;
      case "UP": wr = Math.max(0, wr - 1); break;
      case "DOWN": wr = Math.min(18, wr + 1); break;
      case "LEFT": wc = Math.max(1, wc - 1); break;
      case "RIGHT": wc = Math.min(78, wc + 1); break;
      case "ESCh": wc = 1; break;
      case "ESCE": wc = Math.min(78, row.length() + 1); break;
      case "ESC7": if (row.length() > wc - 1) row.setLength(wc - 1); break;
      case "ESC6": win.remove(wr); win.add(new StringBuilder()); if (wr > 0) wr--; break;
      case "ESC5": win.add(wr, new StringBuilder()); win.remove(19); break;
      case "ESC8": wr = 0; break;
      case "ESC9": wr = 0; for (int i = 0; i < 19; i++) if (win.get(i).toString().trim().length() > 0) wr = i; break;
      case "ESCi": insert = !insert; break;
      default:
        if (k.length() != 1) break;
        while (row.length() < wc - 1) row.append(' ');
        if (insert || wc - 1 == row.length()) row.insert(wc - 1, k.charAt(0)); else row.setCharAt(wc - 1, k.charAt(0));
        if (row.length() > 78) row.setLength(78);
        wc = Math.min(78, wc + 1);
    }
  }

  static LocalDateTime parseClock(String s) {
    Matcher m = Pattern.compile("([A-Z]{3}) (\\d{1,2}),(\\d{4}) (\\d{1,2}):(\\d{2}):(\\d{2})").matcher(s.toUpperCase());
    if (!m.matches() || Arrays.asList(MON).indexOf(m.group(1)) < 0) return null;
    try {
      return LocalDateTime.of(Integer.parseInt(m.group(3)), Arrays.asList(MON).indexOf(m.group(1)) + 1, Integer.parseInt(m.group(2)),
          Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
    } catch (DateTimeException e) {
      return null;
    }
  }

  // ---------------------------------------------------------------- SAVE INFINET / RELOAD -o

  List<String> dump() {
    List<String> d = new ArrayList<>();
    d.add("' SAVE INFINET of " + root().name + " from the Infinity controller stand-in");
    d.add("' taken " + clockText(now()));
    for (Ctl c : ctls) {
      d.add("Controller : " + c.name);
      d.addAll(List.of("  Port : " + c.port, "  Model : " + c.model, "  SerialNumber : " + c.serial, "  Id : " + c.id, "  Status : " + c.status));
      d.add("EndController");
    }
    for (Map.Entry<String, String> u : users.entrySet()) d.addAll(List.of("User : " + u.getKey(), "  Password : " + u.getValue(), "EndUser"));
    for (Ctl c : ctls) {
      for (Pt p : c.points) {
        d.add("Point : " + c.name + " " + p.name);
        d.addAll(List.of("  Type : " + p.type, "  Value : " + p.value, "  Units : " + p.units, "  State : " + p.state,
            "  Iou : " + p.iou, "  Channel : " + p.channel));
        d.add("EndPoint");
      }
      for (Pt p : c.sysvars) d.addAll(List.of("SystemVariable : " + c.name + " " + p.name, "  Value : " + value(p), "  State : " + p.state, "EndSystemVariable"));
      for (Prog p : c.progs) {
        d.addAll(List.of("Program : " + c.name + " " + p.name, "  State : " + p.state, "  Code :"));
        for (String l : p.code) d.add("    " + l);
        d.addAll(List.of("  EndCode", "EndProgram"));
      }
    }
    while (d.size() < 21) d.add(""); // the save screen's head must scroll away before EndOfReload shows
    d.add("EndOfReload");
    return d;
  }

  void reloadKey(String k) {
    since = System.currentTimeMillis();
    if (k.equals("ESC")) { toCommand("RELOAD -o aborted after " + reloadCount + " lines"); return; }
    reloadStarted = true;
    if (k.equals("CR") || k.equals("LF")) { String l = rLine; rLine = ""; take(l); }
    else if (k.equals("TAB")) rLine += '\t';
    else if (k.length() == 1) rLine += k;
  }

  void take(String line) {
    reloadCount++;
    System.out.println("reload< " + line);
    String t = line.trim();
    if (t.startsWith("EndOfReload")) { toCommand("RELOAD -o done, " + reloadCount + " lines taken, " + reloadApplied + " values set"); return; }
    if (t.isEmpty() || t.startsWith("'")) return;
    if (code != null) {
      if (t.startsWith("EndCode")) { if (rProg != null) { rProg.code = code; reloadApplied++; } code = null; }
      else code.add(t);
      return;
    }
    int colon = t.indexOf(':');
    String key = colon < 0 ? t : t.substring(0, colon).trim(), val = colon < 0 ? "" : t.substring(colon + 1).trim();
    if (section == null) {
      section = key;
      String[] w = val.split("\\s+");
      Ctl c = find(ctls, w[0]);
      rPt = null;
      rProg = null;
      if (c != null && w.length > 1) {
        if (key.equals("Point")) rPt = find(c.points, w[1]);
        if (key.equals("SystemVariable")) rPt = find(c.sysvars, w[1]);
        if (key.equals("Program")) rProg = find(c.progs, w[1]);
      }
      return;
    }
    if (t.equals("End" + section)) { section = null; return; }
    if (key.equals("Code")) code = new ArrayList<>();
    else if (rPt != null && key.equals("Value")) { rPt.value = val; reloadApplied++; }
    else if (rPt != null && key.equals("Units")) rPt.units = val;
    else if ((rPt != null || rProg != null) && key.equals("State")) { if (rPt != null) rPt.state = val; else rProg.state = val; }
  }

  // ---------------------------------------------------------------- screens

  void cls() { for (int r = 0; r < 24; r++) { Arrays.fill(tx[r], ' '); Arrays.fill(at[r], 'N'); } }

  void put(int r, int c, String s, char a) {
    for (int i = 0; i < s.length() && c + i < 80; i++) { tx[r][c + i] = s.charAt(i); at[r][c + i] = a; }
  }

  // box in line graphics (l k m j corners, q x lines), title bold in the top line
  void box(int r1, int c1, int r2, int c2, String title) {
    for (int r = r1; r <= r2; r++)
      for (int c = c1; c <= c2; c++) {
        char g = r == r1 ? (c == c1 ? 'l' : c == c2 ? 'k' : 'q') : r == r2 ? (c == c1 ? 'm' : c == c2 ? 'j' : 'q') : (c == c1 || c == c2) ? 'x' : ' ';
        tx[r][c] = g;
        at[r][c] = g == ' ' ? 'N' : 'G';
      }
    if (title != null) {
      int c = c1 + (c2 - c1 + 1 - title.length()) / 2;
      put(r1, c - 1, " ", 'N');
      put(r1, c, title, 'B');
      put(r1, c + title.length(), " ", 'N');
    }
  }

  void bar() {
    put(0, 0, String.format("%-80s", "View  Edit  Connect  Logout"), 'R');
    if (pull == 'V' && scr == Scr.MENU) put(0, 0, "View", 'N');
    if (pull == 'E' && scr == Scr.MENU) put(0, 6, "Edit", 'N');
  }

  static String cols(Object... a) {
    StringBuilder sb = new StringBuilder(" ".repeat(80));
    for (int i = 0; i < a.length; i += 2) {
      int c = (Integer) a[i];
      String s = String.valueOf(a[i + 1]);
      for (int j = 0; j < s.length() && c + j < 79; j++) sb.setCharAt(c + j, s.charAt(j));
    }
    return sb.toString().stripTrailing();
  }

  String title() { return "Command Window - " + root().name + (cur == root() ? "" : " " + cur.name); }

  // lines of the open summary, laid out in the columns the driver's parsers read
  List<String> summary() {
    List<String> l = new ArrayList<>();
    if (sumKind == 'P')
      for (Pt p : cur.points) {
        boolean text = p.type.equals("String") || p.type.equals("DateTime");
        l.add(text ? cols(2, p.name, 19, p.value, 50, p.type, 71, p.state)
            : cols(2, p.name, 19, p.value, 36, p.units, 50, p.type, 64, p.iou, 68, p.channel, 71, p.state));
      }
    if (sumKind == 'V') for (Pt p : cur.sysvars) l.add(cols(2, p.name, 36, value(p), 71, p.state));
    if (sumKind == 'T') for (Ctl c : ctls.subList(1, ctls.size())) l.add(cols(2, c.name, 14, c.port, 22, c.model, 38, c.serial, 54, c.id, 64, c.status));
    if (sumKind == 'E') for (Ctl c : ctls) l.add(cols(2, c.name, 20, c.model, 40, c.id, 56, c.status));
    return l;
  }

  void drawCommand() {
    bar();
    box(1, 0, 21, 79, title());
    for (int i = 0; i < 19; i++) put(2 + i, 1, win.get(i).toString(), 'N');
    cr = 2 + wr;
    cc = wc;
  }

  void draw(Scr s) {
    switch (s) {
      case LOGGED_OUT:
        if (refused != null) put(0, 0, refused, 'N');
        cr = 1; cc = 0;
        break;
      case LOGIN:
        bar();
        box(8, 20, 14, 59, "Log In");
        put(10, 23, "User Name : " + user.v, 'N');
        put(12, 23, "Password  : " + "*".repeat(pass.v.length()), 'N');
        cr = onUser ? 10 : 12;
        cc = 35 + (onUser ? user : pass).v.length();
        break;
      case COMMAND: drawCommand(); break;
      case MENU:
        draw(base);
        bar();
        if (pull == 'V') {
          box(1, 0, 6, 26, null);
          put(2, 2, "P  Points", 'N'); put(3, 2, "V  System Variables", 'N'); put(4, 2, "T  Infinet Controllers", 'N'); put(5, 2, "E  Controllers", 'N');
        }
        if (pull == 'E') { box(1, 6, 4, 26, null); put(2, 8, "E  Controller", 'N'); put(3, 8, "D  Date/Time", 'N'); }
        cr = pull == 0 ? 0 : 2;
        cc = pull == 'E' ? 8 : pull == 'V' ? 2 : 0;
        break;
      case SUMMARY: {
        bar();
        String[] names = { "Point Summary - " + cur.name, "System Variable Summary - " + cur.name, "Infinet Summary", "Controller Summary" };
        box(1, 0, 21, 79, names["PVTE".indexOf(sumKind)]);
        String[] heads = { cols(2, "Name", 19, "Value", 36, "Units", 50, "Type", 64, "IOU", 68, "Ch", 71, "State"),
            cols(2, "Name", 36, "Value", 71, "State"), cols(2, "Name", 14, "Port", 22, "Model", 38, "Serial Number", 54, "ID", 64, "Status"),
            cols(2, "Name", 20, "Model", 40, "ID", 56, "Status") };
        put(3, 2, heads["PVTE".indexOf(sumKind)].substring(2), 'N');
        put(4, 0, "x" + "q".repeat(78) + "x", 'G');
        List<String> l = summary();
        for (int i = 0; i < PAGE && top + i < l.size(); i++) put(5 + i, 2, l.get(top + i).substring(2), 'N');
        cr = 5; cc = 1;
        break;
      }
      case NONE: {
        drawCommand();
        box(9, 20, 15, 59, "View Summary");
        String what = new String[] { "No points", "No system variables", "No infinet controllers", "No controllers" }["PVTE".indexOf(sumKind)] + " defined";
        put(11, 40 - what.length() / 2, what, 'N');
        box(12, 42, 14, 49, null);
        put(13, 45, "OK", 'N');
        cr = 13; cc = 45;
        break;
      }
      case OPEN_CTL:
        drawCommand();
        box(9, 15, 14, 64, "Open a Controller");
        put(11, 18, "Name : " + name.v, 'N');
        if (dialogNote != null) put(12, 18, dialogNote, 'N');
        cr = 11; cc = 25 + name.v.length();
        break;
      case EDIT_CTL: {
        drawCommand();
        Ctl c = editCtl;
        box(2, 0, 20, 79, "Controller - " + c.name);
        put(5, 2, cols(0, "Name", 15, c.name, 41, "ID", 56, c.id), 'N');
        put(6, 2, cols(0, "Description", 15, "stand-in", 41, "Port", 56, c.port), 'N');
        put(7, 2, cols(0, "Serial Number", 15, c.serial, 41, "Status", 56, c.status), 'N');
        put(8, 2, cols(0, "Model", 15, c.model), 'N');
        cr = 5; cc = 17;
        break;
      }
      case TIME:
        drawCommand();
        box(8, 10, 14, 69, "System Time");
        put(10, 13, "Current : " + clockText(now()), 'N');
        put(12, 13, "Set to  : " + time.v, 'N');
        cr = 12; cc = 23 + (time.fresh ? 0 : time.v.length());
        break;
      case TIME_ERR:
        drawCommand();
        box(8, 15, 16, 64, "ERROR : Invalid Time Value");
        put(10, 18, "Enter the time as MON D,YYYY H:MM:SS", 'N');
        box(12, 24, 14, 33, null);
        put(13, 28, "OK", 'N');
        box(12, 44, 14, 55, null);
        put(13, 47, "CANCEL", 'N');
        cr = 13; cc = errFocus == 0 ? 28 : 47;
        break;
      case SAVE_WAIT:
      case RELOAD:
        put(0, 1, s == Scr.RELOAD ? "RELOAD -o" : "SAVE INFINET", 'N');
        put(1, 1, "Enter any key within 60 seconds to start.", 'N');
        put(2, 1, "[<ESC> at any point aborts]", 'N');
        cr = 3; cc = 0;
        break;
      default:
    }
  }

  byte[] render() {
    cls();
    draw(scr);
    StringBuilder sb = new StringBuilder("\033[m");
    char mode = 'N';
    for (int r = 0; r < 24; r++) {
      sb.append("\033[").append(r + 1).append(";1H");
      boolean g = false;
      for (int c = 0; c < 80; c++) {
        char a = at[r][c];
        if (a == 'G') { if (!g) sb.append('\016'); g = true; }
        else {
          if (g) sb.append('\017');
          g = false;
          if (a != mode) { sb.append(a == 'B' ? "\033[1m" : a == 'R' ? "\033[7m" : "\033[m"); mode = a; }
        }
        sb.append(tx[r][c]);
      }
      if (g) sb.append('\017');
    }
    if (mode != 'N') sb.append("\033[m");
    sb.append("\033[").append(cr + 1).append(';').append(cc + 1).append('H');
    return sb.toString().getBytes();
  }

  // ---------------------------------------------------------------- main loop

  void send(String s) throws IOException { out.write(s.getBytes()); out.flush(); }

  void tick() throws IOException {
    long idle = System.currentTimeMillis() - since;
    if (scr == Scr.SAVE_RUN && dumpLines != null && System.currentTimeMillis() - lastDumpLine >= saveDelay) {
      lastDumpLine = System.currentTimeMillis();
      if (dumpAt < dumpLines.size()) send("\n" + dumpLines.get(dumpAt++) + "\r"); // '\r' last: the station reads a line per frame
      else { send("\n\r"); System.out.println("  dumped " + dumpLines.size() + " lines"); to(Scr.SAVE_DONE); }
    } else if (logoutAfter > 0 && scr.ordinal() >= Scr.COMMAND.ordinal() && scr.ordinal() <= Scr.TIME_ERR.ordinal()
        && System.currentTimeMillis() - lastKey > logoutAfter * 1000) {
      System.out.println("logged out after " + logoutAfter + " idle seconds");
      to(Scr.LOGGED_OUT);
      out.write(render());
      out.flush();
    } else if ((scr == Scr.SAVE_WAIT || scr == Scr.RELOAD) && idle > 60000) {
      toCommand(scr == Scr.RELOAD && reloadStarted ? "RELOAD -o stopped, no line for 60 seconds" : "no key within 60 seconds");
      out.write(render());
      out.flush();
    }
  }

  void run(String tty) throws Exception {
    InputStream in = new FileInputStream(tty);
    out = new FileOutputStream(tty);
    BlockingQueue<Object> q = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      byte[] b = new byte[4096];
      while (true) {
        try {
          int n = in.read(b);
          if (n > 0) q.add(Arrays.copyOf(b, n)); else Thread.sleep(100);
        } catch (Exception e) {
          try { Thread.sleep(200); } catch (InterruptedException ie) { return; }
        }
      }
    });
    reader.setDaemon(true);
    reader.start();
    Thread console = new Thread(() -> {
      try (BufferedReader br = new BufferedReader(new InputStreamReader(System.in))) {
        for (String l; (l = br.readLine()) != null; ) q.add(l);
      } catch (IOException e) { }
    });
    console.setDaemon(true);
    console.start();
    System.out.println("Infinity controller stand-in on " + tty + ", network controller " + root().name + ", data " + dataFile);
    long checked = 0;
    while (true) {
      Object o = q.poll(10, TimeUnit.MILLISECONDS);
      if (o instanceof String) { Ctl was = cur; cur = root(); exec((String) o, true); cur = was; continue; }
      if (o == null) {
        tick();
        if (System.currentTimeMillis() - checked > 1000) {
          checked = System.currentTimeMillis();
          try {
            if (Files.getLastModifiedTime(dataFile).toMillis() != dataStamp) { load(); System.out.println("data file read again"); }
          } catch (IOException e) { System.out.println("data file not read: " + e.getMessage()); dataStamp = Files.getLastModifiedTime(dataFile).toMillis(); }
        }
        continue;
      }
      // a batch: bytes until the line is quiet for a moment, then one screen
      for (; o instanceof byte[]; o = q.poll(30, TimeUnit.MILLISECONDS)) for (byte b : (byte[]) o) feed(b & 0xff);
      if (esc != null && esc.length() == 0) { esc = null; key("ESC"); }
      if (o != null) q.add(o);
      if (scr != Scr.SAVE_RUN && scr != Scr.SAVE_DONE && !(scr == Scr.RELOAD && reloadStarted)) { out.write(render()); out.flush(); }
    }
  }

  public static void main(String[] a) throws Exception {
    InfinityController c;
    try {
      c = new InfinityController(Paths.get(a.length > 0 ? a[0] : "stubs/infinity/infinity.txt"));
    } catch (IOException | RuntimeException e) {
      System.err.println("data file not read: " + e);
      System.exit(1);
      return;
    }
    c.run(a.length > 1 ? a[1] : "/tmp/ttyInfinityCtl");
  }
}
