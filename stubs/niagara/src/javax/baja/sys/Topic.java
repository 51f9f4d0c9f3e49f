// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A slot whose events go to the component's listeners when fired. */
public class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }
}
