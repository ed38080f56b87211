package weblogic.utils.classloaders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import weblogic.utils.FileUtils;

/**
 * A class loader that asks its parent first, then loads classes and resources
 * found by its {@link ClassFinder}.
 */
public class GenericClassLoader extends ClassLoader {

  private final ClassFinder finder;

  /**
   * The parent is the system class loader.
   */
  public GenericClassLoader(ClassFinder finder) {
    super();
    this.finder = finder;
  }

  public GenericClassLoader(ClassFinder finder, ClassLoader parent) {
    super(parent);
    this.finder = finder;
  }

  /** The finder this loader searches after its parent. */
  public ClassFinder getClassFinder() {
    return finder;
  }

  /**
   * Reached only after the parent has failed to load the class.
   */
  protected Class findClass(String name) throws ClassNotFoundException {
    // For example, "a.b.C" is looked up as "a/b/C.class", and the nested class "a.b.C$D" as
    // "a/b/C$D.class".
    URL url = finder.getResource(name.replace('.', '/') + ".class");
    if (url == null) {
      throw new ClassNotFoundException(name);
    }
    try {
      byte[] bytes = read(url);
      return defineClass(name, bytes, 0, bytes.length);
    } catch (IOException e) {
      // A read failure is reported as class-not-found, with the IOException kept as the cause.
      throw new ClassNotFoundException(name, e);
    }
  }

  protected URL findResource(String name) {
    return finder.getResource(name);
  }

  private static byte[] read(URL url) throws IOException {
    URLConnection conn = url.openConnection();
    // no cached jar handle stays open after the read
    conn.setUseCaches(false);
    InputStream in = conn.getInputStream();
    // The stream is closed whether the copy succeeds or fails.
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      FileUtils.copy(in, out);
      return out.toByteArray();
    } finally {
      in.close();
    }
  }
}
