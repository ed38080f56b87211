package weblogic.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * Copies a file to a file, or the contents of a directory into a directory
   * (recursively, merging with and overwriting what is there). Parent
   * directories of the target are created.
   */
  public static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      // An existing directory is reused, so the copy merges into it.
      if (!to.isDirectory() && !to.mkdirs()) {
        throw new IOException("Could not create directory " + to);
      }
      File[] children = from.listFiles();
      for (int i = 0; i < children.length; i++) {
        copy(children[i], new File(to, children[i].getName()));
      }
      return;
    }
    // The name is made absolute first, so a bare name like "a.txt" still gets a parent to create.
    File parent = to.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new IOException("Could not create directory " + parent);
    }
    InputStream in = new FileInputStream(from);
    try {
      // Opened after the source, so a missing source leaves an existing target untruncated.
      OutputStream out = new FileOutputStream(to);
      try {
        copy(in, out);
      } finally {
        // Both streams are closed, the target first, even when copying fails.
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /** Copies the rest of a stream to another; neither is closed. */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int n;
    // Only -1 ends the loop; each read writes exactly the n bytes it got.
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
  }
}
