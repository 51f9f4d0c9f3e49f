// Stand-in for the Niagara host (javax.baja.naming): not Tridium's code, only what this module calls.
package javax.baja.naming;

/** Thrown when an ord names nothing that exists. */
public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
