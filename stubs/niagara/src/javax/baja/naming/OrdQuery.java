// Stand-in for the Niagara host (javax.baja.naming): not Tridium's code, only what this module calls.
package javax.baja.naming;

/** One part of an ord: a scheme and its body, written {@code scheme:body}. */
public interface OrdQuery
{
  String getScheme();

  String getBody();
}
