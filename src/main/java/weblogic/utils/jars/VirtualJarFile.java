package weblogic.utils.jars;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * A jar archive opened for reading; see {@link VirtualJarFactory}.
 */
public class VirtualJarFile extends JarFile {

  /**
   * Package-private: outside this package, instances come only from VirtualJarFactory. The caller
   * must close them.
   */
  VirtualJarFile(File file) throws IOException {
    super(file);
  }
}
