package com.tridium.andoverInfinity.comm;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddfSerial.comm.BDdfSerialNullReceiver;

import java.io.BufferedInputStream;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInfinitySerialReceiver reads the terminal output of the Infinity controller
 * and decides when a message is complete.
 */
public class BInfinitySerialReceiver
    extends BDdfSerialNullReceiver
    implements Vt100Const
{
  //region Properties

  /**
   * The Response Timeout defines how long the receiver will wait to receive a complete message to from the controller
   * before timing out the message.
   */
  static final public Property responseTimeout = newProperty(0, BRelTime.makeSeconds(25),
          DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE,
          BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.FALSE),
          BFacets.make(BFacets.MIN, BRelTime.SECOND),
          BFacets.make(BFacets.MAX, BRelTime.MINUTE)));
  /**
   * Default 25 s, bounded by facets to 1 s through 1 min.
   */
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  /**
   * Elapsed Time For End Of Message Property
   * The elapsed time is used by the receiver to find when there is no more data to be read in the serial buffer and will
   * signify the end of a message.
   */
  public static final Property elapsedTimeForEndOfMessage = newProperty(0, BRelTime.makeSeconds(3),
          BFacets.make(
            BFacets.SHOW_MILLISECONDS, BBoolean.FALSE,
            BFacets.MIN, BRelTime.makeSeconds(1),
            BFacets.MAX, BRelTime.MINUTE));

  /**
   * Default 3 s, bounded by facets to 1 s through 1 min. This is the silence allowed when no other
   * end-of-message rule applies.
   */
  public BRelTime getElapsedTimeForEndOfMessage() { return (BRelTime)get(elapsedTimeForEndOfMessage); }
  public void setElapsedTimeForEndOfMessage(BRelTime v) { set(elapsedTimeForEndOfMessage, v, null); }

  /**
   * Elapsed Time After Prompt For End Of Message Property
   * If a prompt is detected by a timeout based on this elapsed time the receiver will signify the end of the message.
   */
  public static final Property elapsedTimeAfterPromptForEndOfMessage = newProperty(0, BRelTime.make(100),
          BFacets.make(
            BFacets.SHOW_MILLISECONDS, BBoolean.TRUE,
            BFacets.MIN, BRelTime.make(5),
            BFacets.MAX, BRelTime.make(2000)));
  /**
   * Default 100 ms, bounded by facets to 5 ms through 2000 ms. It is short because the prompt
   * itself marks a finished reply.
   */
  public BRelTime getElapsedTimeAfterPromptForEndOfMessage() { return (BRelTime)get(elapsedTimeAfterPromptForEndOfMessage); }
  public void setElapsedTimeAfterPromptForEndOfMessage(BRelTime v) { set(elapsedTimeAfterPromptForEndOfMessage, v, null); }


  /**
   * Elapsed Time While In Backup Mode For End Of Message Property
   * The elapsed time is used by the receiver to find when there is no more data to be read in the serial buffer and will
   * signify the end of a message for backup mode. 
   */
  static final public Property elapsedTimeWhileInBackupModeForEndOfMessage = newProperty(0, BRelTime.makeSeconds(15),
          BFacets.make(
            BFacets.MIN,    BRelTime.makeSeconds(4),
            BFacets.MAX,    BRelTime.MINUTE));

  /**
   * Default 15 s, bounded by facets to 4 s through 1 min.
   */
  public BRelTime getElapsedTimeWhileInBackupModeForEndOfMessage() { return (BRelTime)get(elapsedTimeWhileInBackupModeForEndOfMessage); }
  public void setElapsedTimeWhileInBackupModeForEndOfMessage(BRelTime v) { set(elapsedTimeWhileInBackupModeForEndOfMessage, v, null); }


  /**
   * Elapsed Time While In Building List For End Of Message Property
   * The elapsed time is used by the receiver to find when there is no more data to be read in the serial buffer and will
   * signify the end of a message while a list is being built.
   */
  static final public Property elapsedTimeWhileInBuildingListForEndOfMessage = newProperty(0, BRelTime.makeSeconds(15),
          BFacets.make(
            BFacets.MIN,    BRelTime.makeSeconds(4),
            BFacets.MAX,    BRelTime.MINUTE));

  public BRelTime getElapsedTimeWhileInBuildingListForEndOfMessage() { return (BRelTime)get(elapsedTimeWhileInBuildingListForEndOfMessage); }
  public void setElapsedTimeWhileInBuildingListForEndOfMessage(BRelTime v) { set(elapsedTimeWhileInBuildingListForEndOfMessage, v, null); }

  /**
   * Track how full buffer on the serial input stream is.
   */
  public static final Property trackBufferUtilization = newProperty( 0, false, null );
  /** Get the {@code trackBufferUtilization} property. */
  public boolean getTrackBufferUtilization() { return getBoolean(trackBufferUtilization); }
  /** Set the {@code trackBufferUtilization} property. */
  public void setTrackBufferUtilization(boolean v) { setBoolean(trackBufferUtilization, v, null); }

  /** Slot for the {@code bufferUtilization} property. */
  public static final Property bufferUtilization = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null );
  /** Get the {@code bufferUtilization} property. */
  public int getBufferUtilization() { return getInt(bufferUtilization); }
  /** Set the {@code bufferUtilization} property. */
  public void setBufferUtilization(int v) { setInt(bufferUtilization, v, null); }

  /** Slot for the {@code bufferUtilizationMax} property. */
  public static final Property bufferUtilizationMax = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null );
  /** Get the {@code bufferUtilizationMax} property. */
  public int getBufferUtilizationMax() { return getInt(bufferUtilizationMax); }
  /** Set the {@code bufferUtilizationMax} property. */
  public void setBufferUtilizationMax(int v) { setInt(bufferUtilizationMax, v, null); }


  //endregion Properties

  //region Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinitySerialReceiver.class);


  //endregion Type

   public void resetStatistics()
   {
    // Both counters are cleared before the base statistics, so the peak restarts from zero.
    setBufferUtilization(0);
    setBufferUtilizationMax( 0);
    super.resetStatistics();
   }

  //region Blocking

  private final void updateBufferUtilization()
      throws Exception
  {
    if (getTrackBufferUtilization() )
    {
        // This cast requires the serial input stream to be a BufferedInputStream while tracking is
        // on. available() is the count of unread bytes, and the max keeps the peak until
        // resetStatistics.
        int cnt = ((BufferedInputStream)this.getSerialCommunicator().getSerialInputStream()).available();
        setBufferUtilization(cnt);
        if ( cnt > getBufferUtilizationMax() )
            setBufferUtilizationMax( cnt);
    }
  }
  /**
   * The receive states are FRAME_DONE, WAITING_FOR_MORE and TERMINAL_MODE. The initial value 0 is
   * none of them, so the first call takes the framed path.
   */
  private final static int FRAME_DONE = 6;
  private final static int WAITING_FOR_MORE = 7;
  private final static int TERMINAL_MODE = 8;

  private int state;
  /**
   * This is the Clock.ticks() time of the last byte received. Every timeout below measures silence
   * since that byte, not since the call began.
   */
  long lastCharTime;

  /**
   * Every call starts with an empty buffer. In terminal mode it returns after a single read
   * attempt, so the frame holds zero or one byte.
   */
  protected IDdfDataFrame doReceiveFrame()
      throws Exception
  {
    resetReceiveBuffer();

    if (state == TERMINAL_MODE)
    {
        updateBufferUtilization();
        readByteToBuffer();
        return getInternalBuffer();
    }

    // The loop ends only when one of the timeout or newline rules below sets FRAME_DONE.
    state = WAITING_FOR_MORE;
    while (state != FRAME_DONE)
    {
          updateBufferUtilization();
          readByteToBuffer();

          // End of message is judged only when no input is waiting and at least one byte is
          // buffered. Silence before the first byte therefore never ends a frame here.
          if ( (this.getSerialCommunicator().getSerialInputStream().available() == 0) && (this.getInternalBuffer().getFrameSize() > 0) )
          {
              // The rules are checked in order: backup mode, building list, cursor on prompt, then
              // the normal timeout. Only the first matching rule applies, so at a prompt 100 ms of
              // silence is enough instead of 3 s.
              if (getNetwork().getBackupModeActive() )
              {
                  if ( (Clock.ticks() - lastCharTime) > getElapsedTimeWhileInBackupModeForEndOfMessage().getMillis() )
                  {
                      if (getNetwork().getLog().isTraceOn() )
                         getNetwork().getLog().trace("SerialReceiver timed out while backup mode active");
                      state = FRAME_DONE;
                  }
                  else if ( getNetwork().getScreen().isBackupmodeNewLine() )
                  {
                      state = FRAME_DONE;
                  }
              }
              // a list is being built
              else if ( getNetwork().getScreen().getMode() == CURSOR_IS_IN_BUILDING_LIST_PLEASE_WAIT )
              {
                  if ( (Clock.ticks() - lastCharTime) > getElapsedTimeWhileInBuildingListForEndOfMessage().getMillis() )
                  {
                      if (getNetwork().getLog().isTraceOn() )
                         getNetwork().getLog().trace("SerialReceiver timed out on BUILDING_LIST clause");
                      state = FRAME_DONE;
                  }
              }
              else if( getNetwork().getScreen().isCursorOnPrompt() )
              {
                  if( (Clock.ticks() - lastCharTime) > getElapsedTimeAfterPromptForEndOfMessage().getMillis() )
                  {
                      if (getNetwork().getLog().isTraceOn() )
                        getNetwork().getLog().trace("SerialReceiver end of message because prompt detected");
                      state = FRAME_DONE;
                  }
              }
              else if ( (Clock.ticks() - lastCharTime ) > getElapsedTimeForEndOfMessage().getMillis() )
              {
                  if (getNetwork().getLog().isTraceOn() )
                     getNetwork().getLog().trace("SerialReceiver end of message because of normal time out");
                  state = FRAME_DONE;
              }
          }
      }
    return getInternalBuffer();
  }

  protected int readByte() throws Exception
  {
    return getSerialCommunicator().getSerialInputStream().read();
  }

  protected void readByteToBuffer() throws Exception
  {
    // -1 means no byte was read. Nothing is buffered and lastCharTime is unchanged, so the silence
    // keeps counting.
    int b = readByte();
    if (b != -1)
    {
      // The time is stamped before the screen is updated, so the timeouts count from this byte.
      lastCharTime = Clock.ticks();
      getInternalBuffer().write(b);
      // Each byte also drives the screen model. The prompt, mode and backup-newline checks in
      // doReceiveFrame therefore reflect every byte received so far.
      getNetwork().getScreen().processByte((char)(b & 0xFF));
    }
  }

  private final BInfinityNetwork getNetwork()
  {
    // This cast requires the serial network to be a BInfinityNetwork.
    return (BInfinityNetwork)getSerialCommunicator().getDdfSerialNetwork();
  }


  //endregion Blocking

  //region Constructors

  public BInfinitySerialReceiver()
  {
    initialize();
  }

  private final void initialize()
  {
    state = 0;
  }

  //endregion Constructors

}
