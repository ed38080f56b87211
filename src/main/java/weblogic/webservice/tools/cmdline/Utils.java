package weblogic.webservice.tools.cmdline;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers of the command-line tools.
 */
public class Utils {

  /**
   * Returns the argument as a URL string: itself when it already is a URL, otherwise the file URL
   * of the path. A one-letter protocol is taken for a drive letter, i.e. a path.
   */
  public static String getResourceURL(String pathOrUrl) throws IOException {
    try {
      URL url = new URL(pathOrUrl);
      // URL parses "C:\dir\a.wsdl" as protocol "C", so a one-letter protocol falls through to the
      // path branch.
      if (url.getProtocol().length() > 1) {
        return url.toString();
      }
    } catch (MalformedURLException e) {
      // not a URL, so a file path
    }
    // Relative paths resolve against the working directory and "." or ".." parts are removed; this
    // may throw IOException.
    return new File(pathOrUrl).getCanonicalFile().toURI().toURL().toString();
  }

  /**
   * Loads a class through the thread's context class loader, or this class's loader when there
   * is none.
   */
  public static Class loadClass(String name) throws ClassNotFoundException {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    // A thread may have no context class loader set.
    if (cl == null) {
      cl = Utils.class.getClassLoader();
    }
    return cl.loadClass(name);
  }
}
