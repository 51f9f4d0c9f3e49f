// Stand-in for the Niagara host (javax.baja.license): not Tridium's code, only what this module calls.
package javax.baja.license;

/** The station's licence manager. This stand-in holds no licence: no feature is ever licensed. */
public final class LicenseManager
{
  public Feature getFeature(String vendor, String name) { return new Feature(vendor, name); }
}
