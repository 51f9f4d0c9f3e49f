// Stand-in for the Niagara host (javax.baja.nav): not Tridium's code, only what this module calls.
package javax.baja.nav;

/** A node of the navigation tree. */
public interface BINavNode
{
  BINavNode[] getNavChildren();
}
