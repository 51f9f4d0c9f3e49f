// Stand-in for the Niagara host (javax.baja.agent): not Tridium's code, only what this module calls.
package javax.baja.agent;

/** Marks an object as an agent: something Workbench offers on the objects of a type (views, menus). */
public interface BIAgent
{
}
