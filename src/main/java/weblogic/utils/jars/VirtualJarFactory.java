package weblogic.utils.jars;

import java.io.File;
import java.io.IOException;

/**
 * Opens jar archives as {@link VirtualJarFile}s.
 */
public final class VirtualJarFactory {

  private VirtualJarFactory() {
  }

  /** Opens the file as a jar; anything that is not a readable jar gives IOException. */
  public static VirtualJarFile createVirtualJar(File file) throws IOException {
    // A missing path or a directory fails here with a plain message. JarFile itself rejects a file
    // that is not a zip.
    if (!file.isFile()) {
      throw new IOException(file + " is not a jar file");
    }
    return new VirtualJarFile(file);
  }
}
