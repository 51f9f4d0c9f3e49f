// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** Thrown for an ordinal or tag that a range does not hold. */
public class InvalidEnumException extends RuntimeException
{
  public InvalidEnumException(String msg) { super(msg); }
}
