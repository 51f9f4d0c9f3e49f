// Stand-in for the Niagara host (javax.baja.util): not Tridium's code, only what this module calls.
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts of a module: a properties file named {@code module.lexicon} on the class
 * path, in the package of the class or the nearest package above it that has one.
 */
public class Lexicon
{
  /** The lexicon of the module the class belongs to. */
  public static Lexicon make(Class<?> cls)
  {
    return lexicons.computeIfAbsent(findModulePackage(cls), p -> new Lexicon(cls));
  }

  protected Lexicon(Class<?> cls)
  {
    this.pkg = findModulePackage(cls);
    this.props = load(cls, pkg);
  }

  /** The text for the key, or null when the lexicon does not have it. */
  public String get(String key) { return props.getProperty(key); }

  /** The text for the key, or the given default when the lexicon does not have it. */
  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text for the key, or the key itself when the lexicon does not have it. */
  public String getText(String key) { return props.getProperty(key, key); }

  public String toString() { return "Lexicon[" + pkg + "]"; }

  /** The nearest package of the class, going up, that holds a module.lexicon ("" when none does). */
  public static String findModulePackage(Class<?> cls)
  {
    String pkg = cls.getPackageName();
    while (!pkg.isEmpty())
    {
      if (cls.getClassLoader() != null && cls.getClassLoader().getResource(path(pkg)) != null) return pkg;
      int dot = pkg.lastIndexOf('.');
      pkg = dot < 0 ? "" : pkg.substring(0, dot);
    }
    return "";
  }

  private static Properties load(Class<?> cls, String pkg)
  {
    Properties p = new Properties();
    if (pkg.isEmpty() || cls.getClassLoader() == null) return p;
    try (InputStream in = cls.getClassLoader().getResourceAsStream(path(pkg)))
    {
      if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new IllegalStateException("cannot read lexicon of " + pkg, e);
    }
    return p;
  }

  private static String path(String pkg) { return pkg.replace('.', '/') + "/module.lexicon"; }

  private static final ConcurrentHashMap<String, Lexicon> lexicons = new ConcurrentHashMap<>();
  private final String pkg;
  private final Properties props;
}
