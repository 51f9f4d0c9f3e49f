// Stand-in for the Niagara host (javax.baja.license): not Tridium's code, only what this module calls.
package javax.baja.license;

/** Thrown by a feature's check when it is not licensed. */
public class FeatureNotLicensedException extends Exception
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
