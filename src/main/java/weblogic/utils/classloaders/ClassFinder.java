package weblogic.utils.classloaders;

import java.net.URL;

/**
 * Locates class files and resources for a {@link GenericClassLoader}.
 */
public interface ClassFinder {

  /** The URL of the named resource (e.g. "a/b/C.class"), or null if not found. */
  URL getResource(String name);
}
