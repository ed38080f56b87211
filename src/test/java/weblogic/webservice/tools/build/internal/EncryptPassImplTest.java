/*
 * Exercises EncryptPassImpl on an application built during the test. It is either an EAR zip whose
 * web-services.war entry is itself a zip holding the descriptor, or a directory tree. Each run
 * gets the EAR, the service name, the domain directory and a logger that records only the verbose
 * lines about passwords. The tests decrypt every {AES} value with the domain's key file to get the
 * unencrypted descriptor back, and run a second time to see the values left alone. They also check
 * the exact messages of the failures for a missing security section, service or war.
 */
package weblogic.webservice.tools.build.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.security.internal.SerializedSystemIni;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.WSBuildException;

public class EncryptPassImplTest {
  /**
   * Path of the descriptor inside the war, for both the zipped and the exploded layout.
   */
  private static final String DD = "WEB-INF/web-services.xml";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Filled by the logger in run and cleared between runs, so each assertion sees one run's lines
   * in order.
   */
  private List messages = new ArrayList();

  @Test
  public void encryptsThePasswordsOfAnEarOnceWithTheDomainKey() throws Exception {
    String original = new String(resource("web-services.xml"), "UTF-8");
    File ear = tmp.newFile("app.ear");
    writeZip(ear, "web-services.war", zip(DD, original.getBytes("UTF-8")));
    File domain = new File(tmp.getRoot(), "domain");

    run(ear, "Echo", domain);
    assertEquals("[Replaced password for user, Replaced password for encryptionKey,"
      + " Replaced password for signatureKey]", messages.toString());
    String encrypted = readDD(ear);

    // decrypting gives the original back, the rest of the descriptor is unchanged
    Matcher m = Pattern.compile("\\{AES\\}[^<]*").matcher(encrypted);
    StringBuffer decrypted = new StringBuffer();
    while (m.find()) {
      // Each encrypted value is swapped for its plain text, so the rebuilt string equals the
      // unencrypted text only if nothing else in the descriptor changed.
      m.appendReplacement(decrypted, decrypt(domain, m.group()));
    }
    m.appendTail(decrypted);
    assertEquals(original, decrypted.toString());
    m.reset();
    m.find();
    File other = new File(tmp.getRoot(), "other");
    // The other domain goes through getEncryptionService before decrypt reads its key file.
    SerializedSystemIni.getEncryptionService(other.getPath());
    try {
      decrypt(other, m.group());
      fail("decrypted with another domain's key");
    } catch (AEADBadTagException expected) {
    }

    messages.clear();
    // A second run reports the three values as already encrypted and leaves the descriptor byte
    // for byte as it was.
    run(ear, "Echo", domain);
    assertEquals("[user contained an encrypted password, encryptionKey contained an encrypted"
      + " password, signatureKey contained an encrypted password]", messages.toString());
    assertEquals(encrypted, readDD(ear));
  }

  @Test
  public void encryptsInAnExplodedEar() throws Exception {
    File ear = tmp.newFolder("app");
    // Exploded layout: the war is a directory named web-services.war inside the app folder.
    File dd = new File(ear, "web-services.war/" + DD);
    dd.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(dd);
    out.write(resource("web-services.xml"));
    out.close();

    run(ear, "Echo", new File(tmp.getRoot(), "domain"));
    assertEquals(3, messages.size());
    String text = new String(readAll(new java.io.FileInputStream(dd)), "UTF-8");
    assertTrue(text, text.indexOf("<password>{AES}") > 0 && text.indexOf("secret") < 0);
  }

  @Test
  public void reportsWhatIsMissing() throws Exception {
    File ear = tmp.newFile("app.ear");
    writeZip(ear, "web-services.war", zip(DD, resource("web-services.xml")));
    File domain = new File(tmp.getRoot(), "domain");
    // A null service name leads to service Plain, which the expected message shows has no
    // security.
    assertFails(ear, null, domain, "Service \"Plain\" doesn't define any security.");
    assertFails(ear, "Nope", domain,
      "Can not find service \"Nope\" in the Web Service deployment descriptor.");
    File noWar = tmp.newFile("nowar.ear");
    writeZip(noWar, "other.war", zip(DD, resource("web-services.xml")));
    // The descriptor sits in other.war, so the default war name is not found.
    assertFails(noWar, "Echo", domain, "web-services.war doesn't exist in "
      + noWar.getAbsolutePath() + ". Did you forget to specify warName?");
  }

  private void assertFails(File ear, String serviceName, File domain, String message)
    throws Exception {
    try {
      run(ear, serviceName, domain);
      fail("no failure for " + message);
    } catch (WSBuildException e) {
      assertEquals(message, e.getMessage());
    }
  }

  private void run(File ear, String serviceName, File domain) throws Exception {
    EncryptPassImpl pass = new EncryptPassImpl();
    pass.setEarFile(ear);
    pass.setServiceName(serviceName);
    pass.setDomain(domain.getPath());
    pass.setLogger(new BuildLogger() {
      public void logError(String data) {
      }

      public void logWarning(String data) {
      }

      public void logInfo(String data) {
      }

      public void logVerbose(String data) {
        if (data.indexOf("password") >= 0) {
          // the encrypted value after the colon differs from run to run
          messages.add(data.replaceAll(" with encrypted password: .*", ""));
        }
      }

      public void logDebug(String data) {
      }
    });
    pass.run();
  }

  /** Decrypts "{AES}" + Base64(nonce + AES/GCM bytes) with the key file of the domain. */
  private static String decrypt(File domain, String value) throws Exception {
    byte[] bytes = Base64.getDecoder().decode(value.substring("{AES}".length()));
    // The key file's raw bytes are used as the AES key, so its length must be 16, 24 or 32 bytes.
    byte[] key =
      readAll(new java.io.FileInputStream(new File(domain, SerializedSystemIni.KEY_FILE)));
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // Bytes 0-11 are the nonce; the rest is ciphertext with a 128-bit (16-byte) tag at its end. A
    // 40-byte value holds 12 nonce, 12 text and 16 tag bytes.
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
      new GCMParameterSpec(128, bytes, 0, 12));
    return new String(cipher.doFinal(bytes, 12, bytes.length - 12), "UTF-8");
  }

  private static String readDD(File ear) throws Exception {
    // Two zip levels: the war entry's bytes are read whole, then searched as a zip for the
    // descriptor.
    byte[] war = entry(new java.io.FileInputStream(ear), "web-services.war");
    return new String(entry(new java.io.ByteArrayInputStream(war), DD), "UTF-8");
  }

  private static byte[] entry(InputStream in, String name) throws Exception {
    ZipInputStream zin = new ZipInputStream(in);
    try {
      // Entries are scanned in order and the first with the exact name wins; if none matches, an
      // AssertionError is thrown.
      for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
        if (e.getName().equals(name)) {
          return readAll(zin);
        }
      }
      throw new AssertionError(name + " not found");
    } finally {
      zin.close();
    }
  }

  private static byte[] zip(String name, byte[] content) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ZipOutputStream out = new ZipOutputStream(bytes);
    out.putNextEntry(new ZipEntry(name));
    out.write(content);
    out.close();
    return bytes.toByteArray();
  }

  private static void writeZip(File file, String name, byte[] content) throws Exception {
    FileOutputStream out = new FileOutputStream(file);
    out.write(zip(name, content));
    out.close();
  }

  private byte[] resource(String name) throws Exception {
    return readAll(getClass().getResourceAsStream(name));
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }
}
