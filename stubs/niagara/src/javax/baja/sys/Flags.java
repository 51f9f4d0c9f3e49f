// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** Slot flags. */
public final class Flags
{
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;

  private Flags() {}
}
