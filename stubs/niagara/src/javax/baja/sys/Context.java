// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** Context of a call; the stand-in carries nothing in it. */
public interface Context
{
}
