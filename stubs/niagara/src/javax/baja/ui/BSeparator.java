// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

/** A separating line between the items of a menu or tool bar. */
public class BSeparator extends BWidget
{
}
