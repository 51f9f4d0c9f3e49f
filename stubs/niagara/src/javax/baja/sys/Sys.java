// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.license.LicenseManager;

/** Entry point of the host: types, the licence manager and the station home. */
public final class Sys
{
  public static Type loadType(Class<?> cls)
  {
    return types.computeIfAbsent(cls, Type::new);
  }

  public static LicenseManager getLicenseManager() { return licenseManager; }

  /** The station's home folder: the {@code baja.home} system property, else ./station. */
  public static File getStationHome()
  {
    return new File(System.getProperty("baja.home", "station"));
  }

  private static final ConcurrentHashMap<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final LicenseManager licenseManager = new LicenseManager();

  private Sys() {}
}
