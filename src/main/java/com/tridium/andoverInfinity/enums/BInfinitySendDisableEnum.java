package com.tridium.andoverInfinity.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An enum used to specify when disable requests are sent to point objects
 */
public final class BInfinitySendDisableEnum
  extends BFrozenEnum
{

//////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////

  /** Never send a request to disable the point. */
  public static final int NEVER = 0;
  
  /** Send request to disable object on every write action. */
  public static final int ON_EVERY_WRITE = 1;
  
  /** Only send a request on the first write action. */
  public static final int ONLY_ON_FIRST_WRITE = 2;

//////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////
  
  private BInfinitySendDisableEnum(int ordinal)
  {
    // Private so the three constants below are the only instances; each ordinal matches its int
    // constant.
    super(ordinal);
  }
  
  public static final BInfinitySendDisableEnum make(int ordinal)
  {
    // Returns the shared constant from the enum range rather than a new instance, so results can
    // be compared with ==.
    return (BInfinitySendDisableEnum) BInfinitySendDisableEnum.never.getRange().get(ordinal, false);
  }
  
  public static final BInfinitySendDisableEnum make(String tag)
  {
    // Looks up the constant by tag in the same range as make(int).
    return (BInfinitySendDisableEnum) BInfinitySendDisableEnum.never.getRange().get(tag);
  }
  
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Send Disable Enum Never.
   */
  public static final BInfinitySendDisableEnum never = new BInfinitySendDisableEnum(NEVER);
  /**
   * Send Disable Enum on every write.
   */
  public static final BInfinitySendDisableEnum onEveryWrite = new BInfinitySendDisableEnum(ON_EVERY_WRITE);
  /**
   * Send Disable Enum on only first write.
   */
  public static final BInfinitySendDisableEnum onlyOnFirstWrite = new BInfinitySendDisableEnum(ONLY_ON_FIRST_WRITE);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinitySendDisableEnum.class);

  /**
   * Defaults to never, so no disable request is sent unless this is configured.
   */
  public static final BInfinitySendDisableEnum DEFAULT = never;

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
}
