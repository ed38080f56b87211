/*
 * Checks the packager from BuildToolsFactory by setting it up with the packager helper, running
 * it, and then looking at what it wrote. It looks at the entries of a built archive, the files of
 * an exploded EAR folder, and the error message when the descriptor file is missing. The first
 * test also passes the EAR it produced to WSDLGen, which shows that the packaged descriptor and
 * context root are enough to make a WSDL with the right endpoint. The rule gives each test a fresh
 * folder, so the fixed file names the helpers write never collide between tests.
 */
package weblogic.webservice.tools.build.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSDLGen;
import weblogic.webservice.tools.build.WSPackager;

/**
 * WSPackager: a web-service EAR assembled from its pieces, as an archive and into an existing
 * exploded EAR, and a missing descriptor file.
 */
public class WSPackagerImplTest {
  private static final String ADDER = Adder.class.getName();
  /**
   * The class-file path of Adder as it sits under WEB-INF/classes. The nested class name keeps its
   * dollar sign, so weblogic.webservice.tools.build.internal.WSPackagerImplTest$Adder becomes
   * weblogic/webservice/tools/build/internal/WSPackagerImplTest$Adder.class.
   */
  private static final String ADDER_CLASS = ADDER.replace('.', '/') + ".class";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The service component packaged into the war. */
  public static class Adder {
    /**
     * This is the only method declared here, and the first test looks for a WSDL operation named
     * after it.
     */
    public int add(int a, int b) {
      return a + b;
    }
  }

  @Test
  public void packagesTheServiceIntoAnEar() throws Exception {
    // Nothing here creates the out folder, so the run has to make it for the later reads of the
    // EAR to succeed.
    File ear = new File(tmp.getRoot(), "out/app.ear");
    packager(ear, "calc.war").run();

    // Entries are listed in archive order without directories, so both the set of entries and
    // their order are fixed by this assertion.
    assertEquals("[META-INF/application.xml, calc.war, readme.txt]",
      entries(new FileInputStream(ear)).toString());
    String app = new String(entry(ear, "META-INF/application.xml"), "UTF-8");
    // The exact newline and six spaces pin down the layout of the generated module element, and
    // calcctx comes from setContextURI in the helper.
    assertTrue(app, app.indexOf("<web-uri>calc.war</web-uri>\n      <context-root>calcctx"
      + "</context-root>") > 0);
    // The codec file keeps its path relative to the codec folder, and the utility jar goes under
    // WEB-INF/lib. The descriptor, written as ws.xml, is stored as WEB-INF/web-services.xml, and
    // index.html sits at the war root.
    assertEquals("[WEB-INF/classes/codec/PointCodec.class, WEB-INF/classes/" + ADDER_CLASS
      + ", WEB-INF/lib/util.jar, WEB-INF/web-services.xml, index.html]",
      entries(new ByteArrayInputStream(entry(ear, "calc.war"))).toString());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // WSDLGen reads the EAR just built, and the war name chooses which module's descriptor it
    // uses.
    WSDLGen gen = BuildToolsFactory.getInstance().getWSDLGen();
    gen.setEarFile(ear);
    gen.setWarName("calc.war");
    gen.setServerURL("http://127.0.0.1:7001");
    gen.setWsdlStream(new PrintStream(out));
    gen.run();
    String wsdl = out.toString("UTF-8");
    assertTrue(wsdl, wsdl.indexOf("<soap:address location=\"http://127.0.0.1:7001/calcctx/adder\"/>") > 0);
    assertTrue(wsdl, wsdl.indexOf("<operation name=\"add\">") > 0);
  }

  @Test
  public void packagesIntoAnExistingExplodedEarKeepingItsEntries() throws Exception {
    File dir = tmp.newFolder("app");
    // This existing descriptor already lists an ejb module, so the test can check that the
    // packager merges into it instead of replacing it.
    write(new File(dir, "META-INF/application.xml"), "<application><module><ejb>other.jar</ejb>"
      + "</module></application>");
    write(new File(dir, "other.jar"), "x");
    // With a war name that has no .war suffix, the test expects an exploded web module folder
    // named calc inside the EAR folder.
    packager(dir, "calc").run();

    assertTrue(new File(dir, "other.jar").isFile());
    assertTrue(new File(dir, "calc/WEB-INF/web-services.xml").isFile());
    assertTrue(new File(dir, "calc/WEB-INF/classes/" + ADDER_CLASS).isFile());
    String app = new String(Files.readAllBytes(new File(dir, "META-INF/application.xml").toPath()),
      "UTF-8");
    // The earlier ejb module must still be there next to the newly added web module.
    assertTrue(app, app.indexOf("<ejb>other.jar</ejb>") > 0);
    assertTrue(app, app.indexOf("<web-uri>calc</web-uri>") > 0);
  }

  @Test
  public void missingDescriptorFileIsNamed() throws Exception {
    WSPackager packager = BuildToolsFactory.getInstance().getWSPackager();
    // This descriptor file is never created, and no other inputs are set, so the run is expected
    // to fail on the descriptor.
    File dd = new File(tmp.getRoot(), "none.xml");
    packager.setDestDir(new File(tmp.getRoot(), "app.ear"));
    packager.setDDFile(dd);
    try {
      packager.run();
      fail();
    } catch (WSBuildException e) {
      // The message must contain the full path of the missing file, not just its name.
      assertTrue(e.getMessage(), e.getMessage().indexOf(dd.toString()) >= 0);
    }
  }

  /** A packager with a descriptor, codecs, a class, a utility jar and a file each for ear and war. */
  private WSPackager packager(File dest, String warName) throws Exception {
    // One web service, Adder, at uri /adder, with one java-class component whose class is Adder.
    File dd = write(new File(tmp.getRoot(), "ws.xml"), "<web-services><web-service name=\"Adder\""
      + " uri=\"/adder\"><components><java-class name=\"impl\" class-name=\"" + ADDER + "\"/>"
      + "</components></web-service></web-services>");
    File codecs = tmp.newFolder();
    // The codec file holds only the text x, so only its path matters to the checks.
    write(new File(codecs, "codec/PointCodec.class"), "x");
    WSPackager packager = BuildToolsFactory.getInstance().getWSPackager();
    packager.setDestDir(dest);
    packager.setWarName(warName);
    packager.setContextURI("calcctx");
    packager.setDDFile(dd);
    packager.setCodecDir(codecs);
    // Adder is given by class name, and the first test expects its class file under
    // WEB-INF/classes.
    packager.setWebAppClasses(new String[] {ADDER});
    // One file each goes to the war's lib folder, the EAR root and the war root, matching the
    // expected entry lists.
    packager.setUtilJars(new File[] {write(new File(tmp.getRoot(), "util.jar"), "u")});
    packager.setFilesToEar(new File[] {write(new File(tmp.getRoot(), "readme.txt"), "r")});
    packager.setFilesToWar(new File[] {write(new File(tmp.getRoot(), "index.html"), "i")});
    return packager;
  }

  private static File write(File file, String text) throws Exception {
    // Parent folders are created first because callers pass nested paths such as
    // codec/PointCodec.class. An existing file is overwritten, and the file is returned so the
    // helper can be used inline in setter calls.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * Scans every entry and copies the bytes of each one whose name matches. A missing name gives an
   * empty array, and a repeated name gives the contents joined together.
   */
  private static byte[] entry(File zip, String name) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
    try {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
        if (name.equals(e.getName())) {
          byte[] buffer = new byte[8192];
          int n;
          // After getNextEntry, read returns -1 at the end of the current entry, not at the end of
          // the archive.
          while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
          }
        }
      }
    } finally {
      in.close();
    }
    return out.toByteArray();
  }

  /** The names of the files (not folders) in the archive, in their order there. */
  private static List entries(InputStream zip) throws Exception {
    // The list is raw, and toString on it gives the bracketed, comma-separated form the assertions
    // compare.
    List names = new ArrayList();
    ZipInputStream in = new ZipInputStream(zip);
    try {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
        if (!e.isDirectory()) {
          names.add(e.getName());
        }
      }
    } finally {
      in.close();
    }
    return names;
  }
}
