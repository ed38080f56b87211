/*
 * Keeps working copies of archives: createTempDir reserves a fresh folder, explode unzips an
 * archive into it, pack zips a folder back, and delete removes it recursively. pack and addDir
 * share MANIFEST so the manifest is written once, as the first file entry, and is skipped in the
 * name-ordered walk.
 */
package weblogic.webservice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import weblogic.utils.FileUtils;

/**
 * Exploding, packing and deleting the working copies of ears and wars.
 */
final class Archives {
  private static final String MANIFEST = "META-INF/MANIFEST.MF";

  private Archives() {
  }

  /**
   * Makes a new empty folder under tmpDir.
   */
  static File createTempDir(File tmpDir, String prefix) throws IOException {
    // createTempFile makes an empty file with a unique name; deleting it and making a folder of
    // that name gives the folder its unique name.
    File dir = File.createTempFile(prefix, "", tmpDir);
    // If delete fails, mkdirs is not tried and the exception is thrown.
    if (!dir.delete() || !dir.mkdirs()) {
      throw new IOException("Can not create the working folder " + dir);
    }
    return dir;
  }

  /**
   * Extracts the archive into dir. A file that is no zip archive gives a WebServiceJarException.
   */
  static void explode(File archive, File dir) throws IOException, WebServiceJarException {
    ZipFile zip;
    try {
      zip = new ZipFile(archive);
    } catch (java.util.zip.ZipException e) {
      throw new WebServiceJarException(archive + " is not a jar archive", e);
    }
    try {
      for (Enumeration en = zip.entries(); en.hasMoreElements(); ) {
        ZipEntry entry = (ZipEntry) en.nextElement();
        // Entry names use '/' and may be nested, e.g. "WEB-INF/web.xml" lands at
        // dir/WEB-INF/web.xml.
        File target = new File(dir, entry.getName());
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        // An archive need not hold directory entries, so the parents of each file are made here.
        target.getParentFile().mkdirs();
        InputStream in = zip.getInputStream(entry);
        try {
          copy(in, target);
        } finally {
          in.close();
        }
      }
    } finally {
      zip.close();
    }
  }

  /**
   * Writes the content of dir to the archive, the manifest first, the other entries in name
   * order.
   */
  static void pack(File dir, File archive) throws IOException {
    // getAbsoluteFile lets a bare name such as "app.ear" resolve to the current folder instead of
    // a null parent.
    File parent = archive.getAbsoluteFile().getParentFile();
    if (!parent.exists()) {
      parent.mkdirs();
    }
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
    try {
      File manifest = new File(dir, MANIFEST);
      if (manifest.isFile()) {
        // When the manifest exists, the META-INF/ entry is written here, so addDir skips writing
        // it.
        out.putNextEntry(new ZipEntry("META-INF/"));
        out.closeEntry();
        addFile(out, manifest, MANIFEST);
      }
      // An empty prefix gives top-level entries their bare names.
      addDir(out, dir, "");
    } finally {
      out.close();
    }
  }

  private static void addDir(ZipOutputStream out, File dir, String path) throws IOException {
    File[] files = dir.listFiles();
    // Sorting by File order gives the name order of entries within each folder.
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++) {
      // For example path "WEB-INF/" and file "web.xml" give "WEB-INF/web.xml".
      String name = path + files[i].getName();
      if (files[i].isDirectory()) {
        if (!"META-INF".equals(name) || !new File(files[i], "MANIFEST.MF").isFile()) {
          out.putNextEntry(new ZipEntry(name + "/"));
          out.closeEntry();
        }
        addDir(out, files[i], name + "/");
      } else if (!MANIFEST.equals(name)) {
        addFile(out, files[i], name);
      }
    }
  }

  private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
    out.putNextEntry(new ZipEntry(name));
    InputStream in = new FileInputStream(file);
    try {
      FileUtils.copy(in, out);
    } finally {
      in.close();
    }
    out.closeEntry();
  }

  private static void copy(InputStream in, File target) throws IOException {
    OutputStream out = new FileOutputStream(target);
    try {
      FileUtils.copy(in, out);
    } finally {
      out.close();
    }
  }

  /**
   * Deletes a file or a whole folder.
   */
  static void delete(File file) throws IOException {
    // listFiles gives null for a plain or missing file, which ends the recursion.
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    // A file already gone is not an error; only a failed delete throws.
    if (file.exists() && !file.delete()) {
      throw new IOException("Can not delete " + file);
    }
  }
}
