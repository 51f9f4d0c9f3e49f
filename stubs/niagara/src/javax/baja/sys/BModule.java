// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

import java.util.concurrent.ConcurrentHashMap;

import javax.baja.util.Lexicon;

/**
 * A module: the classes under the nearest package holding a {@code module.lexicon}
 * resource. The module is named after that package's last part.
 */
public final class BModule extends BObject
{
  /** The module of a class (one per lexicon package; a class without one gets an empty module). */
  public static BModule forClass(Class<?> cls)
  {
    String pkg = Lexicon.findModulePackage(cls);
    return modules.computeIfAbsent(pkg, p -> new BModule(p, cls));
  }

  private BModule(String pkg, Class<?> cls)
  {
    this.name = pkg.isEmpty() ? "" : pkg.substring(pkg.lastIndexOf('.') + 1);
    this.lexicon = Lexicon.make(cls);
  }

  /** The module's lexicon. */
  public Lexicon getLexicon() { return lexicon; }

  public String toString(Context cx) { return name; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModule.class);

  private static final ConcurrentHashMap<String, BModule> modules = new ConcurrentHashMap<>();
  private final String name;
  private final Lexicon lexicon;
}
