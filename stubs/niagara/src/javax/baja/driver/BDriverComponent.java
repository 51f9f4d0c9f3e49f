// Stand-in for the Niagara host (javax.baja.driver): not Tridium's code, only what this module calls.
package javax.baja.driver;

import javax.baja.driver.ping.BPingHealth;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;

/**
 * What a driver network and its devices share: a status and a ping health that
 * pingOk/pingFail keep (a failed ping puts it down with the cause), and the
 * ping, upload and download actions.
 */
public abstract class BDriverComponent extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  public void ping() { invoke(ping, null, null); }

  public void doPing() throws Exception {}
  public void doUpload() {}
  public void doDownload() {}

  /** The last ping succeeded: status ok. */
  public void pingOk()
  {
    getHealth().pingOk();
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
  }

  /** The last ping failed: status down with the cause. */
  public void pingFail(String cause)
  {
    getHealth().pingFail(cause);
    set(status, BStatus.down, null);
    setString(faultCause, cause == null ? "" : cause, null);
  }

  public boolean isDown() { return getStatus().isDown(); }
}
