package weblogic.webservice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import weblogic.management.descriptors.webservice.WebServicesMBean;
import weblogic.management.descriptors.webservice.WebServicesXML;
import weblogic.xml.stream.XMLStreamException;

/**
 * The web-service war inside the working copy of an ear. A war archive is worked on in a folder
 * of its own and packed back into the ear's working copy by save(); a war folder is worked on in
 * place.
 */
public class WebServiceWarFile {
  private static final String WSDD = "WEB-INF/web-services.xml";

  private File target;
  private File exploded;
  private boolean archive;

  /**
   * Opens the war at target; workDir is the folder used for an archive. A missing war is
   * created: an archive when its name ends in ".war", a folder otherwise.
   */
  WebServiceWarFile(File target, File workDir) throws IOException {
    this.target = target;
    // The ".war" test ignores case.
    archive = target.isFile()
      || !target.exists() && target.getName().toLowerCase().endsWith(".war");
    if (archive) {
      // workDir itself becomes the working folder, and remove() deletes it.
      exploded = workDir;
      exploded.mkdirs();
      if (target.isFile()) {
        try {
          Archives.explode(target, exploded);
        } catch (WebServiceJarException e) {
          // The constructor throws only IOException, so the WebServiceJarException is turned into
          // one that keeps its cause.
          throw new IOException(e.getMessage(), e.getNested());
        }
      }
    } else {
      // A war folder is changed in place inside the ear copy, so save() and remove() leave it
      // alone.
      exploded = target;
      exploded.mkdirs();
    }
  }

  /** The folder of the war's working copy. */
  public File getExploded() {
    return exploded;
  }

  /** WEB-INF/classes, created when missing. */
  public File getClassesDir() {
    File dir = new File(exploded, "WEB-INF/classes");
    dir.mkdirs();
    return dir;
  }

  /** WEB-INF/lib, created when missing. */
  public File getLibDir() {
    File dir = new File(exploded, "WEB-INF/lib");
    dir.mkdirs();
    return dir;
  }

  /** WEB-INF/web-services.xml, which may not exist yet. */
  public File getWSDDAsFile() {
    return new File(exploded, WSDD);
  }

  /**
   * Reads WEB-INF/web-services.xml, or returns null when the war has none. A file that is not a
   * web-services descriptor gives a WebServiceJarException.
   */
  public WebServicesMBean getWSDD() throws IOException, WebServiceJarException {
    File file = getWSDDAsFile();
    if (!file.exists()) {
      return null;
    }
    InputStream in = new FileInputStream(file);
    try {
      return WebServicesXML.read(in);
    } catch (XMLStreamException e) {
      throw new WebServiceJarException("Can not read " + WSDD + ": " + e.getMessage(), e);
    } finally {
      // The stream is closed also when reading fails.
      in.close();
    }
  }

  /** Writes the descriptor to WEB-INF/web-services.xml. */
  public void writeDD(WebServicesMBean dd) throws IOException {
    File file = getWSDDAsFile();
    file.getParentFile().mkdirs();
    WebServicesXML.write(dd, file);
  }

  /** Packs a war archive back into the ear's working copy; a war folder is already there. */
  public void save() throws IOException {
    if (archive) {
      // The target lies in the ear's working copy, so the war must be saved before the ear for its
      // changes to reach the ear.
      Archives.pack(exploded, target);
    }
  }

  /** Deletes the folder an archive was worked on in. */
  public void remove() throws IOException {
    if (archive) {
      Archives.delete(exploded);
    }
  }
}
