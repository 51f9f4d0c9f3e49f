package com.tridium.andoverInfinity;

import com.tridium.andoverInfinity.comm.BInfinityCommunicator;
import com.tridium.andoverInfinity.comm.BInfinityLine;
import com.tridium.andoverInfinity.comm.BVt100;
import com.tridium.andoverInfinity.comm.CursorPosition;
import com.tridium.andoverInfinity.comm.Vt100Const;
import com.tridium.andoverInfinity.comm.req.BInfinityInitializeScreenRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityKeystrokeRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityPollForControllerInfoRequest;
import com.tridium.andoverInfinity.comm.req.BInfinityReloadInfinetRequest;
import com.tridium.andoverInfinity.comm.req.BInfinitySaveInfinetRequest;
import com.tridium.andoverInfinity.comm.req.BInfinitySetTimeRequest;
import com.tridium.andoverInfinity.discover.BInfinityDeviceDiscoveryPreferences;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddfSerial.BDdfSerialNetwork;
import com.tridium.ddfSerial.comm.BDdfSerialCommunicator;
import com.tridium.util.ArrayUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 *
 * The BInfinityNetwork is responsible for setting up and maintaining the serial
 * connection to the Infinity network device and the terminal screen used to talk to it.
 *
*/

public class BInfinityNetwork extends BDdfSerialNetwork
{
  
  
  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code communicator} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getCommunicator
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setCommunicator
   */
  public static final Property communicator = newProperty(0, new BInfinityCommunicator(), null);



  /**
   * Slot for the {@code discoveryPreferences} property.
   * Specify the automatic addition of devices and points.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getDiscoveryPreferences
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setDiscoveryPreferences
   */
  public static final Property discoveryPreferences = newProperty(0, new BInfinityDeviceDiscoveryPreferences(), null);



  /**
   * Slot for the {@code automaticallySetTime} property.
   * When true, time will periodically be set on the network devices.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getAutomaticallySetTime()
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setAutomaticallySetTime(boolean)
   */
  public static final Property automaticallySetTime = newProperty(0, true, null);



  /**
   * Slot for the {@code syncTimeFrequency} property.
   * How often the network device time is synchronized with the station's time.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getSyncTimeFrequency
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setSyncTimeFrequency
   */
  public static final Property syncTimeFrequency = newProperty(0, BRelTime.makeHours(1), BFacets.make(BFacets.MIN, BRelTime.makeMinutes(1)));



  /**
   * Slot for the {@code restoreFile} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getRestoreFile
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setRestoreFile
   */
  public static final Property restoreFile = newProperty(0, BOrd.NULL, null);



  /**
   * Slot for the {@code networkDevice} property.
   * The Infinity device the station is connected to.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getNetworkDevice
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setNetworkDevice
   */
  public static final Property networkDevice = newProperty(0, new BInfinityNetworkDevice(), null);



  /**
   * Slot for the {@code backupModeActive} property.
   * Set while backup mode is active.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getBackupModeActive
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setBackupModeActive
   */
  public static final Property backupModeActive = newProperty(Flags.TRANSIENT | Flags.HIDDEN, false, null);



  /**
   * Slot for the {@code pageUpPageDown} property.
   * false = send escape sequence on page up / page down.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getPageUpPageDown
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setPageUpPageDown
   */
  public static final Property pageUpPageDown = newProperty(0, false, BFacets.makeBoolean("use esc seq", "use control code"));



  /**
   * Slot for the {@code syncTime} action.
   * Synchronize the network device time
   * @see com.tridium.andoverInfinity.BInfinityNetwork#syncTime
   */
  public static final Action syncTime = newAction(0, null);



  /**
   * Slot for the {@code refresh} action.
   * Redraw screen
   * @see com.tridium.andoverInfinity.BInfinityNetwork#refresh
   */
  public static final Action refresh = newAction(0, null);



  /**
   * Slot for the {@code setTerminalModeActive} action.
   * true = terminal mode is active and keystrokes are sent to the device
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setTerminalModeActive
   */
  public static final Action setTerminalModeActive = newAction(Flags.HIDDEN, BBoolean.FALSE, null);



  /**
   * Slot for the {@code backupModeActivate} action.
   * Activate backup mode event
   * @see com.tridium.andoverInfinity.BInfinityNetwork#backupModeActivate
   */
  public static final Action backupModeActivate = newAction(Flags.HIDDEN, null);



  /**
   * Slot for the {@code reload} action.
   * Restore an Infinet file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#reload
   */
  public static final Action reload = newAction(2052, BBlob.DEFAULT, null);



  /**
   * Slot for the {@code abortReload} action.
   * Abort restore of an Infinet file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#abortReload
   */
  public static final Action abortReload = newAction(Flags.HIDDEN, null);



  /**
   * Slot for the {@code retrieveNetworkDeviceInfo} action.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#retrieveNetworkDeviceInfo
   */
  public static final Action retrieveNetworkDeviceInfo = newAction(0, null);



  /**
   * Slot for the {@code dumpScreenBuffer} action.
   * Dump the screen buffer to the log
   * @see com.tridium.andoverInfinity.BInfinityNetwork#dumpScreenBuffer
   */
  public static final Action dumpScreenBuffer = newAction(0, null);



  /**
   * Slot for the {@code keystrokesCommand} action.
   * Ingest keystrokes and send them to the network device.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#keystrokesCommand
   */
  public static final Action keystrokesCommand = newAction(2052, BString.make(""), null);



  /**
   * Slot for the {@code getMode} action.
   * Print the cursor mode and insert mode.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getMode
   */
  public static final Action getMode = newAction(0, null);



  /**
   * Slot for the {@code loadScreenBufferFromFile} action.
   * Load the screen buffer from a text file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#loadScreenBufferFromFile
   */
  public static final Action loadScreenBufferFromFile = newAction(2052, BBlob.DEFAULT, null);



  /**
   * Slot for the {@code saveScreenBufferToFile} action.
   * Save the current screen buffer to a text file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#saveScreenBufferToFile
   */
  public static final Action saveScreenBufferToFile = newAction(2052, null);



  /**
   * Slot for the {@code terminalUpdated} topic.
   * This topic fires each time a terminal line is updated
   * @see com.tridium.andoverInfinity.BInfinityNetwork#fireTerminalUpdated
   */
  public static final Topic terminalUpdated = newTopic(Flags.HIDDEN, null);



  /**
   * Slot for the {@code backupModeDone} topic.
   * This topic fires when backup mode is done
   * @see com.tridium.andoverInfinity.BInfinityNetwork#fireBackupModeDone
   */
  public static final Topic backupModeDone = newTopic(Flags.HIDDEN, null);



  /**
   * Slot for the {@code reloadModeDone} topic.
   * This topic fires when reload mode is done
   * @see com.tridium.andoverInfinity.BInfinityNetwork#fireReloadModeDone
   */
  public static final Topic reloadModeDone = newTopic(Flags.HIDDEN, null);


  ////////////////////////////////////////////////////////////////
  // Property accessors
  ////////////////////////////////////////////////////////////////

  /**
   * Get the {@code communicator} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#communicator
   */
  public BValue getCommunicator() { return (BValue)get(communicator); }

  /**
   * Set the {@code communicator} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#communicator
   */
  public void setCommunicator(BValue v) { set(communicator, v, null); }

  /**
   * Get the {@code discoveryPreferences} property.
   * Specify the automatic addition of devices and points.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#discoveryPreferences
   */
  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get(discoveryPreferences); }

  /**
   * Set the {@code discoveryPreferences} property.
   * Specify the automatic addition of devices and points.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#discoveryPreferences
   */
  public void setDiscoveryPreferences(BDdfDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  /**
   * Get the {@code automaticallySetTime} property.
   * When true, time will periodically be set on the network devices.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#automaticallySetTime
   */
  public boolean getAutomaticallySetTime() { return getBoolean(automaticallySetTime); }

  /**
   * Set the {@code automaticallySetTime} property.
   * When true, time will periodically be set on the network devices.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#automaticallySetTime
   */
  public void setAutomaticallySetTime(boolean v) { setBoolean(automaticallySetTime, v, null); }

  /**
   * Get the {@code syncTimeFrequency} property.
   * How often the network device time is synchronized with the station's time.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#syncTimeFrequency
   */
  public BRelTime getSyncTimeFrequency() { return (BRelTime)get(syncTimeFrequency); }

  /**
   * Set the {@code syncTimeFrequency} property.
   * How often the network device time is synchronized with the station's time.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#syncTimeFrequency
   */
  public void setSyncTimeFrequency(BRelTime v) { set(syncTimeFrequency, v, null); }

  /**
   * Get the {@code restoreFile} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#restoreFile
   */
  public BOrd getRestoreFile() { return (BOrd)get(restoreFile); }

  /**
   * Set the {@code restoreFile} property.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#restoreFile
   */
  public void setRestoreFile(BOrd v) { set(restoreFile, v, null); }

  /**
   * Get the {@code networkDevice} property.
   * The Infinity device the station is connected to.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#networkDevice
   */
  public BInfinityNetworkDevice getNetworkDevice() { return (BInfinityNetworkDevice)get(networkDevice); }

  /**
   * Set the {@code networkDevice} property.
   * The Infinity device the station is connected to.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#networkDevice
   */
  public void setNetworkDevice(BInfinityNetworkDevice v) { set(networkDevice, v, null); }

  /**
   * Get the {@code backupModeActive} property.
   * Set while backup mode is active.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#backupModeActive
   */
  public boolean getBackupModeActive() { return getBoolean(backupModeActive); }

  /**
   * Set the {@code backupModeActive} property.
   * Set while backup mode is active.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#backupModeActive
   */
  public void setBackupModeActive(boolean v) { setBoolean(backupModeActive, v, null); }

  /**
   * Get the {@code pageUpPageDown} property.
   * false = send escape sequence on page up / page down.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#pageUpPageDown
   */
  public boolean getPageUpPageDown() { return getBoolean(pageUpPageDown); }

  /**
   * Set the {@code pageUpPageDown} property.
   * false = send escape sequence on page up / page down.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#pageUpPageDown
   */
  public void setPageUpPageDown(boolean v) { setBoolean(pageUpPageDown, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action accessors
  ////////////////////////////////////////////////////////////////

  /**
   * Invoke the {@code syncTime} action.
   * Synchronize the network device time
   * @see com.tridium.andoverInfinity.BInfinityNetwork#syncTime
   */
  public void syncTime() { invoke(syncTime, null, null); }

  /**
   * Invoke the {@code refresh} action.
   * Redraw screen
   * @see com.tridium.andoverInfinity.BInfinityNetwork#refresh
   */
  public void refresh() { invoke(refresh, null, null); }

  /**
   * Invoke the {@code setTerminalModeActive} action.
   * true = terminal mode is active and keystrokes are sent to the device
   * @see com.tridium.andoverInfinity.BInfinityNetwork#setTerminalModeActive
   */
  public void setTerminalModeActive(BBoolean parameter) { invoke(setTerminalModeActive, parameter, null); }

  /**
   * Invoke the {@code backupModeActivate} action.
   * Activate backup mode event
   * @see com.tridium.andoverInfinity.BInfinityNetwork#backupModeActivate
   */
  public void backupModeActivate() { invoke(backupModeActivate, null, null); }

  /**
   * Invoke the {@code reload} action.
   * Restore an Infinet file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#reload
   */
  public void reload(BBlob parameter) { invoke(reload, parameter, null); }

  /**
   * Invoke the {@code abortReload} action.
   * Abort restore of an Infinet file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#abortReload
   */
  public void abortReload() { invoke(abortReload, null, null); }

  /**
   * Invoke the {@code retrieveNetworkDeviceInfo} action.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#retrieveNetworkDeviceInfo
   */
  public void retrieveNetworkDeviceInfo() { invoke(retrieveNetworkDeviceInfo, null, null); }

  /**
   * Invoke the {@code dumpScreenBuffer} action.
   * Dump the screen buffer to the log
   * @see com.tridium.andoverInfinity.BInfinityNetwork#dumpScreenBuffer
   */
  public void dumpScreenBuffer() { invoke(dumpScreenBuffer, null, null); }

  /**
   * Invoke the {@code keystrokesCommand} action.
   * Ingest keystrokes and send them to the network device.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#keystrokesCommand
   */
  public void keystrokesCommand(BString parameter) { invoke(keystrokesCommand, parameter, null); }

  /**
   * Invoke the {@code getMode} action.
   * Print the cursor mode and insert mode.
   * @see com.tridium.andoverInfinity.BInfinityNetwork#getMode
   */
  public void getMode() { invoke(getMode, null, null); }

  /**
   * Invoke the {@code loadScreenBufferFromFile} action.
   * Load the screen buffer from a text file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#loadScreenBufferFromFile
   */
  public void loadScreenBufferFromFile(BBlob parameter) { invoke(loadScreenBufferFromFile, parameter, null); }

  /**
   * Invoke the {@code saveScreenBufferToFile} action.
   * Save the current screen buffer to a text file
   * @see com.tridium.andoverInfinity.BInfinityNetwork#saveScreenBufferToFile
   */
  public BBlob saveScreenBufferToFile() { return (BBlob)invoke(saveScreenBufferToFile, null, null); }

  ////////////////////////////////////////////////////////////////
  // Topic accessors
  ////////////////////////////////////////////////////////////////

  /**
   * Fire an event for the {@code terminalUpdated} topic.
   * This topic fires each time a terminal line is updated
   * @see com.tridium.andoverInfinity.BInfinityNetwork#terminalUpdated
   */
  public void fireTerminalUpdated(BValue event) { fire(terminalUpdated, event, null); }

  /**
   * Fire an event for the {@code backupModeDone} topic.
   * This topic fires when backup mode is done
   * @see com.tridium.andoverInfinity.BInfinityNetwork#backupModeDone
   */
  public void fireBackupModeDone(BValue event) { fire(backupModeDone, event, null); }

  /**
   * Fire an event for the {@code reloadModeDone} topic.
   * This topic fires when reload mode is done
   * @see com.tridium.andoverInfinity.BInfinityNetwork#reloadModeDone
   */
  public void fireReloadModeDone(BValue event) { fire(reloadModeDone, event, null); }

  //region Type

  /** @exclude */
  public Type getType() { return TYPE; }
  
  /** Descendents should override to change Type. */
  public static final Type TYPE = Sys.loadType(BInfinityNetwork.class);

  //endregion Type

  public final Feature getLicenseFeature() { return Sys.getLicenseManager().getFeature("tridium", "andoverInfinity"); }

  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  public void started()
      throws Exception
  {
    // Upload, download and ping are hidden on the network. Its health is driven instead through
    // setConnected() and by BInfinityNetworkDevice, which calls pingOk() and pingFail() on it.
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
    setFlags(ping, Flags.HIDDEN);

    // The screen is built before super.started(). Until then getScreen() returns null, and
    // getLine() and getCursorPosition() throw.
    screen = new BVt100();
    screen.setNetwork(this);
    if (getAutomaticallySetTime())
    {
      // Invokes the syncTime action every syncTimeFrequency: one hour by default, at least one
      // minute per its facets. The ticket is kept so stopped() and changed() can cancel it.
      timeSyncTicket = Clock.schedulePeriodically(this, getSyncTimeFrequency(), syncTime, null);
    }

    super.started();
  }

  public void descendantsStarted()
      throws Exception
  {
    // Refresh runs only after all children have started, so the initialize-screen request goes out
    // with the whole tree in place, network device included.
    super.descendantsStarted();
    refresh();
  }

  public void stopped()
      throws Exception
  {
    // Cancelling stops further periodic syncTime invocations once the network stops. Clearing the
    // field keeps a later stop or change from cancelling the same ticket again.
    super.stopped();
    if (timeSyncTicket != null)
    {
      timeSyncTicket.cancel();
    }
    timeSyncTicket = null;
  }

  public void changed(Property property, Context context)
  {
    // Before the network runs, started() does the scheduling, so changes made during load create
    // no ticket. The old ticket is cancelled first so at most one schedule is live, and turning
    // automaticallySetTime off leaves none.
    if ((property == syncTimeFrequency || property == automaticallySetTime) && isRunning())
    {
      if (timeSyncTicket != null)
      {
        timeSyncTicket.cancel();
      }
      if (getAutomaticallySetTime())
      {
        timeSyncTicket = Clock.schedulePeriodically(this, getSyncTimeFrequency(), syncTime, null);
      }
    }
    super.changed(property, context);

  }


  public final Type getDeviceType() { return BInfinetDevice.TYPE; }
  public Type getDeviceFolderType() { return BInfinityDeviceFolder.TYPE; }

  ///////////////////////////////////////////////////////////
  // Action Handlers
  ///////////////////////////////////////////////////////////

  public void doRefresh()
  {
    if (!isRunning())
    {
      return;
    }
    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doRefresh"); }

    BInfinityInitializeScreenRequest request = new BInfinityInitializeScreenRequest(this);
    if (getDdfCommunicator() == null)
    {
      System.out.println("communicator is null");
    }
    // Exceptions from the communicator are printed, not rethrown, so invoking refresh never fails
    // its caller.
    try
    {
      getDdfCommunicator().communicate(request);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void doSetTerminalModeActive(BBoolean v)
  {
    if (!isRunning())
    {
      return;
    }
    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doSetTerminalModeActive"); }

    // This flag, together with backup and reload mode, decides whether doKeystrokesCommand
    // forwards keystrokes.
    terminalModeActive = v.getBoolean();
  }

  public void doBackupModeActivate()
  {
    if (!isRunning())
    {
      return;
    }
    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doBackupModeActivate"); }

    BInfinitySaveInfinetRequest request = new BInfinitySaveInfinetRequest();
    // Schedule the request using the communicator.
    getDdfCommunicator().communicate(request);
  }

  public void doReload(BBlob blob)
  {
    if (!isRunning())
    {
      return;
    }
    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doReload"); }

    System.out.println(new String(blob.copyBytes()));

    BInfinityReloadInfinetRequest reload = new BInfinityReloadInfinetRequest();
    // The request carries the uploaded bytes as the Infinet file to restore.
    reload.setFileContents(blob);
    // Schedule the request using the communicator.
    getDdfCommunicator().communicate(reload);
  }

  public void doAbortReload()
  {
    // Only raises the flag exposed by isShouldAbortReload(). This class lowers it only through
    // setShouldAbortReload(false).
    setShouldAbortReload(true);
  }

  public void doKeystrokesCommand(BString v)
  {
    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doKeystrokesCommand"); }

    System.out.println("doKeystrokes:" + v.getString());

    // Keystrokes arriving while none of terminal, backup or reload mode is active are dropped, not
    // queued for later.
    if (terminalModeActive || getBackupModeActive() || reloadModeActive)
    {
      if (terminalModeActive)
      {
        System.out.println("doKeystrokesCommand:terminalModeActive");
      }
      if (getBackupModeActive())
      {
        System.out.println("doKeystrokesCommand:backupModeActive");
      }
      if (reloadModeActive)
      {
        System.out.println("doKeystrokesCommand:reloadModeActive");
      }
      // queue up the keystrokes, then send everything queued so far
      receiveKeystrokes(v.getString());

      // getKeystrokes() drains the whole queue, so one request may carry text queued by other
      // calls. The bytes use the platform default charset.
      BInfinityKeystrokeRequest request = new BInfinityKeystrokeRequest(getKeystrokes().getBytes());
      getDdfCommunicator().communicate(request);
    }
  }

  public void doRetrieveNetworkDeviceInfo()
  {
    if (!isRunning())
    {
      return;
    }
    // Nothing is polled while disconnected. setConnected(true) sends this same request itself when
    // the network comes back from down.
    if (!isConnected())
    {
      return;
    }

    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doRetrieveNetworkDeviceInfo"); }

    BInfinityPollForControllerInfoRequest request = new BInfinityPollForControllerInfoRequest();
    getDdfCommunicator().communicate(request);
  }

  public void doSyncTime()
  {
    if (!isRunning())
    {
      return;
    }

    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doSyncTime"); }

    BInfinitySetTimeRequest request = new BInfinitySetTimeRequest();
    getDdfCommunicator().communicate(request);
  }

  public BBlob doSaveScreenBufferToFile()
  {
    // Text is encoded with the platform default charset, the same one doLoadScreenBufferFromFile
    // decodes with.
    return BBlob.make(getScreen().screenBufferToString().getBytes());
  }

  /**
   * Reads 24 content lines, 24 format lines and a prompt line
   * holding the cursor position as "[line:column]".
   */
  public void doLoadScreenBufferFromFile(BBlob blob)
  {
    if (!isRunning())
    {
      return;
    }

    if (getNetwork().getLog().isTraceOn()) { getNetwork().getLog().trace("doLoadTestBuffer"); }

    // At end of input readLine() returns null, which Objects.toString turns into "". A short file
    // therefore blanks the remaining rows instead of failing.
    BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(blob.copyBytes())));

    // There are 49 slots: 0-23 hold full content lines, 24-47 the matching format lines, and 48
    // the cursor prompt line.
    String[] screenLines = new String[49];
    int cursorColumn = 1;
    int cursorLine = 1;
    for (int i=0; i < 49; i++)
    {
      if (i < 24)
      {
        try
        {
          getScreen().setContentLine(i, Objects.toString(in.readLine(), ""));
          // The stored value is read back from the screen, so the events fired below carry the
          // screen's own view of the line rather than the raw file text.
          screenLines[i] = getScreen().getFullLine(i);
        }
        catch (IOException e)
        {
          getScreen().setContentLine(i, " ");
        }
      }
      else if (i < 48)
      {
        try
        {
          getScreen().setFormatLine(i - 24, Objects.toString(in.readLine(), ""));
          screenLines[i] = getScreen().getFormatLine(i - 24);
        }
        catch (IOException e)
        {
          getScreen().setContentLine(i, " ");
        }
      }
      else if (i == 48)
      {
        try
        {
          screenLines[i] = Objects.toString(in.readLine(), "");
          int openBracket = screenLines[i].indexOf('[');
          int colon = screenLines[i].indexOf(':', openBracket);
          int closeBracket = screenLines[i].indexOf(']');
          cursorLine = Integer.parseInt(screenLines[i].substring(openBracket+1, colon));
          cursorColumn = Integer.parseInt(screenLines[i].substring(colon+1, closeBracket));
          getScreen().setPosition(new CursorPosition(cursorLine,cursorColumn));

        }
        catch (IOException e)
        {
        }
        catch (StringIndexOutOfBoundsException | NumberFormatException e)
        {
        }
      }
    }

    // Row i is fired with its content line and the format line stored 24 slots later, together
    // with the cursor read from the prompt line.
    for (int i=0; i<24; i++)
    {
      fireTerminalUpdated(new BInfinityLine(i, i, cursorLine, cursorColumn, screenLines[i], screenLines[i+24]));
    }
  }


  ///////////////// Slot Children ///////////////////////////////////
  public BINavNode[] getNavChildren()
  {
    // Appends the network device, held in its own property, after the inherited nav children.
    return (BINavNode[]) ArrayUtil.addOne(super.getNavChildren(), getNetworkDevice());
  }

  /**
   * Appending here and the read-and-reset in getKeystrokes() share stringLock, so concurrent
   * keystroke actions neither lose text nor send it twice.
   */
  private final void receiveKeystrokes(String s)
  {
    synchronized(stringLock)
    {
      keystrokes = keystrokes + s;
    }
  }

  /**
   * Returns everything queued so far and leaves the queue empty. When nothing is queued it returns
   * an empty string.
   */
  private final String getKeystrokes()
  {
    String retv;
    synchronized(stringLock)
    {
      retv = keystrokes;
      keystrokes = "";
    }
    return retv;
  }

  public BVt100 getScreen()
  {
    return screen;
  }

  public int getLine()
  {
    return screen.getCursorPosition().getLine();
  }

  public CursorPosition getCursorPosition()
  {
    return screen.getCursorPosition();
  }

  public void doDumpScreenBuffer()
  {
    getScreen().doDumpScreen();
  }

  public void doGetMode()
  {
    // The value of getMode() is used as an index into Vt100Const.cursorModes.
    System.out.println("Mode:" + Vt100Const.cursorModes[getScreen().getMode()]);
    System.out.println("Insert is " + (getScreen().isInsertMode() ? "on" : "off"));
  }

  public boolean isConnected()
  {
    return connected;
  }

  public void setConnected(boolean b)
  {
    // Ignored while not running: neither health nor the connected flag changes.
    if (!isRunning())
    {
      return;
    }
    if (b)
    {
      // isDown() is read before pingOk() clears the down state, so controller info is polled only
      // on the down-to-up transition. pingFail runs on every false call, not just the first.
      if (isDown())
      {
        getDdfCommunicator().communicate(new BInfinityPollForControllerInfoRequest());
      }
      pingOk();
    }
    else
    {
      pingFail("not connected");
    }
    connected = b;
  }

  public boolean isTerminalModeActive()
  {
    return terminalModeActive;
  }

  public boolean isReloadModeActive()
  {
    return reloadModeActive;
  }

  public void setReloadModeActive(boolean b)
  {
    this.reloadModeActive = b;
  }

  public Log getLog()
  {
    // Casts the communicator property, a BInfinityCommunicator by default, to
    // BDdfSerialCommunicator to reach its log.
    return ((BDdfSerialCommunicator)getCommunicator()).getLog();
  }

  public boolean isShouldAbortReload()
  {
    return shouldAbortReload;
  }

  public void setShouldAbortReload(boolean b)
  {
    shouldAbortReload = b;
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private boolean connected = true;
  /**
   * Null until started(); every screen accessor depends on it.
   */
  private BVt100 screen;
  private Object stringLock = new Object();
  private String keystrokes = "";
  private boolean terminalModeActive = false;
  private boolean reloadModeActive = false;
  /**
   * Holds the current periodic syncTime schedule. It is null before started() schedules one and
   * after stopped().
   */
  private Clock.Ticket timeSyncTicket;
  private boolean shouldAbortReload = false;

}
