package weblogic.utils.classloaders;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A ClassFinder over a class path string (directories and jars separated by
 * File.pathSeparator). Setting a new class path releases the jars of the old one.
 */
public class ClasspathClassFinder implements ClassFinder {

  private String classpath;
  private URLClassLoader finder;

  public ClasspathClassFinder(String classpath) {
    setClasspath(classpath);
  }

  /** The class path this finder searches. */
  public String getClassPath() {
    return classpath;
  }

  /** Replaces the class path; "" empties it and releases the open jars. */
  public void setClasspath(String classpath) {
    // Closing the old loader releases its jar files before the new path is set up. A close failure
    // is ignored so that the new path still takes effect.
    if (finder != null) {
      try {
        finder.close();
      } catch (IOException ignored) {
      }
    }
    this.classpath = classpath;
    // The null parent keeps lookups to this path alone; the JVM's own class path is not searched.
    this.finder = new URLClassLoader(toURLs(classpath), null);
  }

  public URL getResource(String name) {
    return finder.findResource(name);
  }

  private static URL[] toURLs(String classpath) {
    List urls = new ArrayList();
    // A null path is treated as empty, which gives a finder that finds nothing.
    StringTokenizer st = new StringTokenizer(classpath == null ? "" : classpath, File.pathSeparator);
    while (st.hasMoreTokens()) {
      File f = new File(st.nextToken()).getAbsoluteFile();
      String lower = f.getName().toLowerCase();
      String url = f.toURI().toString();
      // a directory that does not exist yet must still be searched as a directory
      if (!f.isFile() && !lower.endsWith(".jar") && !lower.endsWith(".zip") && !url.endsWith("/")) {
        // URLClassLoader treats a URL ending in "/" as a directory and any other URL as a jar, so
        // "classes" becomes ".../classes/".
        url = url + "/";
      }
      try {
        urls.add(new URL(url));
      } catch (MalformedURLException e) {
        // a path that gives no URL is left out
      }
    }
    return (URL[]) urls.toArray(new URL[urls.size()]);
  }
}
