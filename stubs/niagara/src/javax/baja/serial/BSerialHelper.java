// Stand-in for the Niagara host (javax.baja.serial): not Tridium's code, only what this module calls.
package javax.baja.serial;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The settings of a serial port: its name (a device path such as /dev/ttyS0 or a
 * pty link like /tmp/ttyInfinity) and its line settings.
 */
public class BSerialHelper
  extends BStruct
{
  /** The port's name or device path. */
  public static final Property portName = newProperty(0, "", null);
  public String getPortName() { return getString(portName); }
  public void setPortName(String v) { setString(portName, v, null); }

  /**
   * Plain int and string settings here; Niagara's helper uses enums such as BSerialBaudRate.
   */
  public static final Property baudRate = newProperty(0, 9600, null);
  public int getBaudRate() { return getInt(baudRate); }

  public static final Property dataBits = newProperty(0, 8, null);
  public int getDataBits() { return getInt(dataBits); }

  /** 1 or 2. */
  public static final Property stopBits = newProperty(0, 1, null);
  public int getStopBits() { return getInt(stopBits); }

  /** none, odd, even, mark or space. */
  public static final Property parity = newProperty(0, "none", null);
  public String getParity() { return getString(parity); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialHelper.class);
}
