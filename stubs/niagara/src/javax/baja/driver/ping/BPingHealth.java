// Stand-in for the Niagara host (javax.baja.driver.ping): not Tridium's code, only what this module calls.
package javax.baja.driver.ping;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The outcome of the last pings of a network or device. */
public class BPingHealth extends BStruct
{
  public static final Property healthy = newProperty(0, true, null);
  public static final Property lastOkTime = newProperty(0, BAbsTime.make(0), null);
  public static final Property lastFailTime = newProperty(0, BAbsTime.make(0), null);
  public static final Property lastFailCause = newProperty(0, "", null);

  public String getLastFailCause() { return getString(lastFailCause); }

  /** Records a successful ping. */
  public void pingOk()
  {
    set(lastOkTime, BAbsTime.now(), null);
    setBoolean(healthy, true, null);
  }

  /** Records a failed ping and its cause. */
  public void pingFail(String cause)
  {
    set(lastFailTime, BAbsTime.now(), null);
    setString(lastFailCause, cause == null ? "" : cause, null);
    setBoolean(healthy, false, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingHealth.class);
}
