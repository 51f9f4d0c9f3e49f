// Stand-in for the Niagara host (javax.baja.license): not Tridium's code, only what this module calls.
package javax.baja.license;

/** A licensed feature. The stand-in has no licence, so its check always refuses. */
public final class Feature
{
  Feature(String vendor, String name)
  {
    this.vendor = vendor;
    this.name = name;
  }

  public void check() throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor + ":" + name + " is not licensed");
  }

  private final String vendor;
  private final String name;
}
