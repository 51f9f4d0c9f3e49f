// Stand-in for the Niagara host (javax.baja.registry): not Tridium's code, only what this module calls.
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;

/** Registry entry of a type: names it and makes instances of it. */
public class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public String getTypeName() { return type.getTypeName(); }
  public Type getType() { return type; }
  public BObject getInstance() { return type.getInstance(); }
  public String toString() { return type.toString(); }

  private final Type type;
}
