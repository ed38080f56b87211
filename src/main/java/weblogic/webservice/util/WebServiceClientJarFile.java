package weblogic.webservice.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import weblogic.utils.FileUtils;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

/**
 * The working copy of a client jar: clientgen writes the classes, the WSDL and the client
 * descriptor into a folder under the temporary folder, save() writes them to the target (a jar
 * when its name ends in ".jar" or it is an existing file, otherwise a folder) and remove()
 * deletes the copy. An existing jar is read into the copy first, so what it held is kept.
 */
public class WebServiceClientJarFile {
  private File target;
  private File exploded;
  private boolean archive;

  public WebServiceClientJarFile(File tmpDir, File clientJarOrDir)
    throws IOException, WebServiceJarException {
    target = clientJarOrDir;
    // An existing folder is never an archive, whatever its name. For a missing target the ".jar"
    // test is case-sensitive, and any other name gives a folder.
    archive = clientJarOrDir.isFile()
      || !clientJarOrDir.exists() && clientJarOrDir.getName().endsWith(".jar");
    exploded = Archives.createTempDir(tmpDir, "wsclient");
    if (clientJarOrDir.isFile()) {
      try {
        Archives.explode(clientJarOrDir, exploded);
      } catch (IOException e) {
        // The working folder is deleted so that a target that fails to open leaves nothing behind.
        Archives.delete(exploded);
        throw e;
      } catch (WebServiceJarException e) {
        Archives.delete(exploded);
        throw e;
      }
    }
  }

  /** The folder of the working copy. */
  public File getExploded() {
    return exploded;
  }

  /**
   * The resource name of the client descriptor of a service: "&lt;package path&gt;/&lt;service
   * name&gt;-client.xml".
   */
  public static String getClientDDName(String clientPkg, String serviceName) {
    // For example, "a.b" and "Svc" give "a/b/Svc-client.xml".
    return clientPkg.replace('.', '/') + "/" + serviceName + "-client.xml";
  }

  /**
   * Writes the client descriptor, the type mapping as TypeMapping.writeXML writes it, into the
   * working copy under the name getClientDDName gives. The generated service implementation
   * reads it back to find the codecs of its types.
   */
  public void writeClientDD(String clientPkg, String serviceName, TypeMapping tm)
    throws IOException {
    File file = new File(exploded, getClientDDName(clientPkg, serviceName));
    file.getParentFile().mkdirs();
    FileOutputStream fos = new FileOutputStream(file);
    try {
      OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      // The declaration is flushed first so that it comes before what the XML stream writes
      // through the same writer.
      writer.flush();
      XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(writer);
      tm.writeXML(out);
      out.flush();
      out.close();
    } finally {
      // The file is closed here even when writeXML fails.
      fos.close();
    }
  }

  /** Writes the working copy to the target, as a jar or into the folder. */
  public void save() throws IOException {
    if (archive) {
      Archives.pack(exploded, target);
    } else {
      // Files already in the target folder that the copy lacks are left there.
      FileUtils.copy(exploded, target);
    }
  }

  /** Deletes the working copy. */
  public void remove() throws IOException {
    Archives.delete(exploded);
  }
}
