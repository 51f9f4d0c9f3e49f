// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** A slot that runs the component's doXxx method when invoked. */
public class Action extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets)
  {
    super(flags, facets);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

  final BValue parameterDefault;
}
