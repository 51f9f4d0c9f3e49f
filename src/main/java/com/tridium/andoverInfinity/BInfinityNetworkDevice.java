package com.tridium.andoverInfinity;

import javax.baja.security.BPassword;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  * BInfinityNetworkDevice
 */
public class BInfinityNetworkDevice
    extends BInfinetDevice
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "userName"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code userName} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#getUserName
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#setUserName
   */
  public static final Property userName = newProperty(0, "acc", null);
  
  /**
   * Get the {@code userName} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#userName
   */
  public String getUserName() { return getString(userName); }
  
  /**
   * Set the {@code userName} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#userName
   */
  public void setUserName(String v) { setString(userName, v, null); }

////////////////////////////////////////////////////////////////
// Property "password"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code password} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#getPassword
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#setPassword
   */
  public static final Property password = newProperty(0, BPassword.make("acc"), null);

  /**
   * Get the {@code password} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#password
   */
  public BPassword getPassword() { return (BPassword)get(password); }

  /**
   * Set the {@code password} property.
   * @see com.tridium.andoverInfinity.BInfinityNetworkDevice#password
   */
  public void setPassword(BPassword v) { set(password, v, null); }

////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////

  /** @exclude */
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInfinityNetworkDevice.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  int consecutiveFails;

  public BInfinityNetworkDevice()
  {
    consecutiveFails = 0;
  }

  /**
   * isDown() is read before super.pingOk() clears it. The network is therefore marked ok, and a
   * time sync invoked, only when this device comes back from down.
   */
  public void pingOk()
  {
    if (isDown())
    {
      BInfinityNetwork n = (BInfinityNetwork) getNetwork();
      n.pingOk();
      n.syncTime();
    }
    consecutiveFails = 0;
    super.pingOk();
  }

  /**
   * The network is failed only on the first failure while up. Later failures while down are
   * counted, and the call after the count reaches 3 clears the screen buffer. For example, failure
   * 1 marks both down, failures 2-4 count to 3, failure 5 clears the buffer and counts 1, and
   * failure 8 clears it again.
   */
  public void pingFail(String s)
  {
    BInfinityNetwork n = (BInfinityNetwork) getNetwork();
    if (consecutiveFails == 3)
    {
      n.getScreen().clearScreenBuffer();
      consecutiveFails = 0;
    }
    if (isDown())
    {
      consecutiveFails++;
    }
    else
    {
      n.pingFail(s);
    }

    super.pingFail(s);
  }
}
