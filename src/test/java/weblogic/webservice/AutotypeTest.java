package weblogic.webservice;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutotypeTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final String TYPES = "weblogic.webservice.atypes.";

  /** autotype whose run() lets failures reach the test instead of exiting the JVM. */
  private static class NoExit extends autotype {
    private final String[] args;

    NoExit(String[] args) {
      super(args);
      this.args = args;
    }

    public void run() throws Exception {
      prepare();
      opts.parse(args);
      runBody();
    }
  }

  /** Runs autotype in this JVM and returns what it printed on standard error. */
  private String run(String[] args) throws Exception {
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try {
      new NoExit(args).run();
    } finally {
      System.setErr(old);
    }
    return err.toString();
  }

  private String resource(String name) {
    URL url = getClass().getResource(name);
    return new File(url.getPath()).getPath();
  }

  private static String read(File f) throws IOException {
    FileInputStream in = new FileInputStream(f);
    byte[] b = new byte[(int) f.length()];
    in.read(b);
    in.close();
    return new String(b, "UTF-8");
  }

  private static int count(String text, String part) {
    int n = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
      n++;
    }
    return n;
  }

  @Test
  public void javaTypesWritesSchemaMappingAndCodecs() throws Exception {
    File out = tmp.newFolder("out");
    String err = run(new String[] {"-javaTypes",
        TYPES + "Address, " + TYPES + "Phone," + TYPES + "Address,no.such.Type",
        "-destDir", out.getPath()});
    assertTrue(err, err.indexOf("Can't load class no.such.Type! Ignored.") >= 0);
    String types = read(new File(out, "types.xml"));
    assertEquals(types, 1, count(types, "complexType name=\"Address\""));
    assertEquals(types, 1, count(types, "complexType name=\"Phone\""));
    assertTrue(types.indexOf("type-mapping") > 0);
    assertTrue(new File(out, "weblogic/webservice/atypes/AddressCodec.class").isFile());
    assertTrue(new File(out, "weblogic/webservice/atypes/PhoneCodec.class").isFile());
  }

  @Test
  public void javaComponentsMapsParamsReturnsHoldersAndFaults() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-javaComponents", TYPES + "Directory", "-destDir", out.getPath(),
        "-targetNSURI", "urn:directory"});
    String types = read(new File(out, "types.xml"));
    assertTrue(types, types.indexOf("targetNamespace=\"urn:directory\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Address\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Person\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Phone\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"LookupFault\"") > 0);
    assertEquals(types, -1, types.indexOf("PhoneHolder\""));
    assertEquals("a fault with one simple property is left out", -1, types.indexOf("NoEntry"));
  }

  @Test
  public void schemaFileGeneratesBeansInPackage() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-schemaFile", resource("autotype-order.xsd"), "-destDir", out.getPath(),
        "-packageName", "p"});
    assertTrue(new File(out, "p/Order.class").isFile());
    assertTrue(new File(out, "p/Item.class").isFile());
    assertTrue(new File(out, "p/OrderCodec.class").isFile());
    assertTrue(new File(out, "types.xml").isFile());
  }

  @Test
  public void schemaFileWithPackageBaseGoesUnderBase() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-schemaFile", resource("autotype-order.xsd"), "-destDir", out.getPath(),
        "-packageBase", "b"});
    String[] sub = new File(out, "b").list();
    assertNotNull(sub);
    assertEquals(1, sub.length);
  }

  @Test
  public void wsdlGeneratesTypesOfItsMessages() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-wsdl", resource("autotype-quote.wsdl"), "-destDir", out.getPath(),
        "-packageName", "q"});
    assertTrue(new File(out, "q/Quote.class").isFile());
    assertTrue(new File(out, "q/QuoteCodec.class").isFile());
    assertFalse(new File(out, "q/Unused.class").exists());
  }

  @Test
  public void badOptionsPrintTheirMessageAndGenerateNothing() throws Exception {
    assertTrue(run(new String[0]).indexOf("Usage: java weblogic.webservice.autotype") >= 0);
    String xsd = resource("autotype-order.xsd");
    assertTrue(run(new String[] {"-schemaFile", xsd})
        .indexOf("The destDir attribute must be set") >= 0);
    File out = tmp.newFolder("out");
    assertTrue(run(new String[] {"-schemaFile", xsd, "-destDir", out.getPath(),
        "-packageName", "p", "-packageBase", "b"})
        .indexOf("Can't specify both packageName and packageBase.") >= 0);
    assertTrue(run(new String[] {"-schemaFile", xsd, "-destDir", out.getPath(),
        "-encoding", "literal"})
        .indexOf("Encoding can only be specifed with javaTypes or javaComponents.") >= 0);
    assertEquals(0, out.list().length);
  }
}
