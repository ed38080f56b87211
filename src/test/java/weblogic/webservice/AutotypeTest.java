/*
 * Runs the autotype tool inside the test JVM and checks what it generates: schema and type-mapping
 * text in types.xml, codec classes and bean classes. Its input is Java types, Java components, an
 * XML schema file or a WSDL. NoExit replays the tool's steps itself, and run swaps standard error
 * around it, so tests see both the tool's exceptions and its printed messages. Generated classes
 * are loaded through a URLClassLoader over the output folder to inspect getter types. One test
 * reads the generated mapping back and round-trips an int[][] through its serializer and
 * deserializer.
 */
package weblogic.webservice;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.utils.compiler.ToolFailureException;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.WSDL2Java;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

public class AutotypeTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Package prefix of the sample classes named in -javaTypes and -javaComponents.
   */
  private static final String TYPES = "weblogic.webservice.atypes.";

  /** autotype whose run() lets failures reach the test instead of exiting the JVM. */
  private static class NoExit extends autotype {
    /**
     * Kept because run parses the arguments itself after prepare, although the superclass
     * constructor also receives them.
     */
    private final String[] args;

    NoExit(String[] args) {
      super(args);
      this.args = args;
    }

    /**
     * Keeps the order prepare, option parsing, body, with no handler around them, so any exception
     * thrown by these steps propagates to run below and to the test.
     */
    public void run() throws Exception {
      prepare();
      opts.parse(args);
      runBody();
    }
  }

  /** Runs autotype in this JVM and returns what it printed on standard error. */
  private String run(String[] args) throws Exception {
    // System.err is swapped for the whole run and restored in finally, so a throwing tool still
    // leaves the real stream in place; autoflush writes each println through to the buffer.
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try {
      new NoExit(args).run();
    } finally {
      System.setErr(old);
    }
    // Decodes the captured bytes with the platform default charset.
    return err.toString();
  }

  /**
   * Resolves the resource relative to this class's package and turns its URL path into a file
   * path, so the resource is expected to be a plain file rather than a jar entry.
   */
  private String resource(String name) {
    URL url = getClass().getResource(name);
    return new File(url.getPath()).getPath();
  }

  /**
   * The buffer is sized from the file length, filled by a single read and decoded as UTF-8.
   */
  private static String read(File f) throws IOException {
    FileInputStream in = new FileInputStream(f);
    byte[] b = new byte[(int) f.length()];
    in.read(b);
    in.close();
    return new String(b, "UTF-8");
  }

  /**
   * Counts occurrences, overlapping ones included, because each search restarts one character past
   * the last hit: count("aaa", "aa") finds index 0, then index 1, then none, giving 2.
   */
  private static int count(String text, String part) {
    int n = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
      n++;
    }
    return n;
  }

  /** The return type of a getter of a class generated into out. */
  private Class returnType(File out, String cls, String getter) throws Exception {
    // The test's loader is the parent, so generated classes can refer to the sample types and
    // library classes; the empty parameter array selects the no-argument getter.
    ClassLoader loader = new URLClassLoader(new URL[] {out.toURI().toURL()},
        getClass().getClassLoader());
    return loader.loadClass(cls).getMethod(getter, new Class[0]).getReturnType();
  }

  @Test
  public void javaTypesWritesSchemaMappingAndCodecs() throws Exception {
    File out = tmp.newFolder("out");
    // The list repeats Address, has a space after one comma only, and names a class that cannot be
    // loaded; the tool must warn about no.such.Type and still emit Address exactly once, as the
    // counts below check.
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
    assertTrue(new File(out, "weblogic/webservice/atypes/Phone$ExtCodec.class").isFile());

    // int[][] is one soap array of two dimensions, and its codec reads it back
    assertTrue(types, types.indexOf("wsdl:arrayType=\"xsd:int[][]\"") > 0);
    // The mapping read below refers to the generated codec classes, which exist only in the output
    // folder, so the context loader points there while the mapping is read and used and is
    // restored in finally.
    ClassLoader old = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {
        out.toURI().toURL()}, getClass().getClassLoader()));
    try {
      TypeMapping mapping = (TypeMapping) new DefaultRegistry().createTypeMapping();
      mapping.readXML(XMLInputStreamFactory.newInstance().newInputStream(
          new FileInputStream(new File(out, "types.xml"))));
      // Looks up the entry by Java class alone, with null for the XML type.
      TypeMappingEntry grid = mapping.get(int[][].class, null);
      StringWriter xml = new StringWriter();
      XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(xml);
      SerializationContext sctx =
          SerializationContextFactory.newInstance().createSerializationContext();
      sctx.setMapping(mapping);
      XMLName name = ElementFactory.createXMLName("grid");
      XMLName doc = ElementFactory.createXMLName("doc");
      // the enclosing document binds the prefixes the context takes as bound
      xos.add(ElementFactory.createStartElement(doc));
      xos.add(ElementFactory.createNamespaceAttribute("xsd", "http://www.w3.org/2001/XMLSchema"));
      xos.add(ElementFactory.createNamespaceAttribute("soapenc",
          "http://schemas.xmlsoap.org/soap/encoding/"));
      // Three rows of two values: back[2][1] is the last value, 6, so the final assertion checks
      // that both dimensions and their order survived the round trip.
      grid.getSerializer().serialize(new int[][] {{1, 2}, {3, 4}, {5, 6}}, name, xos, sctx);
      xos.add(ElementFactory.createEndElement(doc));
      xos.flush();
      XMLInputStream in = XMLInputStreamFactory.newInstance().newInputStream(
          new ByteArrayInputStream(xml.toString().getBytes("UTF-8")));
      // Moves past the doc wrapper, so the stream's next element is grid, where the deserializer
      // begins.
      in.skip(XMLEvent.START_ELEMENT);
      in.next();
      DeserializationContext dctx =
          DeserializationContextFactory.newInstance().createDeserializationContext();
      dctx.setMapping(mapping);
      int[][] back = (int[][]) grid.getDeserializer().deserialize(name, in, dctx);
      // The serialized text is the assertion message, so a failure shows what was written.
      assertEquals(xml.toString(), 6, back[2][1]);
    } finally {
      Thread.currentThread().setContextClassLoader(old);
    }
  }

  @Test
  public void javaComponentsMapsParamsReturnsHoldersAndFaults() throws Exception {
    File out = tmp.newFolder("out");
    // -targetNSURI sets the schema namespace checked on the next line.
    run(new String[] {"-javaComponents", TYPES + "Directory", "-destDir", out.getPath(),
        "-targetNSURI", "urn:directory"});
    String types = read(new File(out, "types.xml"));
    assertTrue(types, types.indexOf("targetNamespace=\"urn:directory\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Address\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Person\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"Phone\"") > 0);
    assertTrue(types, types.indexOf("complexType name=\"LookupFault\"") > 0);
    // No schema type is emitted under a holder class's name.
    assertEquals(types, -1, types.indexOf("PhoneHolder\""));
    assertEquals("a fault with one simple property is left out", -1, types.indexOf("NoEntry"));

    // without a target namespace, String[] is named like int[] (package ""), never in java.lang
    File plain = tmp.newFolder("plain");
    // The same service without -targetNSURI; the String[] codec then lands at the output root, in
    // no package.
    run(new String[] {"-javaComponents", TYPES + "Directory", "-destDir", plain.getPath()});
    assertTrue(new File(plain, "ArrayOfStringCodec.class").isFile());
  }

  @Test
  public void schemaFileGeneratesBeansInPackage() throws Exception {
    File out = tmp.newFolder("out");
    // -packageName puts every bean generated from the schema into package p.
    run(new String[] {"-schemaFile", resource("autotype-order.xsd"), "-destDir", out.getPath(),
        "-packageName", "p"});
    assertTrue(new File(out, "p/Order.class").isFile());
    assertTrue(new File(out, "p/Item.class").isFile());
    assertTrue(new File(out, "p/OrderCodec.class").isFile());
    assertTrue(new File(out, "types.xml").isFile());
    // item is an unbounded element of type tns:Item
    assertEquals("[Lp.Item;", returnType(out, "p.Order", "getItem").getName());
  }

  @Test
  public void schemaFileWithPackageBaseGoesUnderBase() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-schemaFile", resource("autotype-order.xsd"), "-destDir", out.getPath(),
        "-packageBase", "b"});
    // Exactly one entry under b, the package the schema's namespace gives.
    String[] sub = new File(out, "b").list();
    assertNotNull(sub);
    assertEquals(1, sub.length);
    // urn:sample:order gives the package sample.order under the base
    assertEquals(int.class, returnType(out, "b.sample.order.Item", "getCount"));
  }

  @Test
  public void wsdlGeneratesTypesOfItsMessages() throws Exception {
    File out = tmp.newFolder("out");
    run(new String[] {"-wsdl", resource("autotype-quote.wsdl"), "-destDir", out.getPath(),
        "-packageName", "q"});
    assertTrue(new File(out, "q/Quote.class").isFile());
    assertTrue(new File(out, "q/QuoteCodec.class").isFile());
    // Only types used by the WSDL's messages are generated; Unused has no class.
    assertFalse(new File(out, "q/Unused.class").exists());
    // The price getter must come out as the primitive double.
    assertEquals(double.class, returnType(out, "q.Quote", "getPrice"));
  }

  @Test(expected = ToolFailureException.class)
  public void unreadableWsdlFailsTheRun() throws Exception {
    // The WSDL path names a file never created in the temporary root, so the run is expected to
    // end with the tool's exception rather than a printed message.
    run(new String[] {"-wsdl", new File(tmp.getRoot(), "missing.wsdl").getPath(), "-destDir",
        tmp.newFolder("out").getPath()});
  }

  /** A WSDL2Java run again after setWsdlUrl reads the new WSDL. */
  @Test
  public void wsdl2JavaRunAgainReadsTheNewWsdl() throws Exception {
    // One WSDL2Java instance serves two runs; the second, after a new destDir and WSDL URL, must
    // produce geometry's Point, while packageName q carries over from the first setup.
    WSDL2Java wsdl2Java = BuildToolsFactory.getInstance().getWSDL2Java();
    wsdl2Java.setDestDir(tmp.newFolder("quote"));
    wsdl2Java.setPackageName("q");
    wsdl2Java.setWsdlUrl(getClass().getResource("autotype-quote.wsdl").toString());
    wsdl2Java.run();
    File out = tmp.newFolder("geometry");
    wsdl2Java.setDestDir(out);
    wsdl2Java.setWsdlUrl(getClass().getResource("geometry.wsdl").toString());
    wsdl2Java.run();
    assertTrue(new File(out, "q/Point.class").isFile());
  }

  @Test
  public void badOptionsPrintTheirMessageAndGenerateNothing() throws Exception {
    // With no arguments only the usage text is printed.
    assertTrue(run(new String[0]).indexOf("Usage: java weblogic.webservice.autotype") >= 0);
    String xsd = resource("autotype-order.xsd");
    assertTrue(run(new String[] {"-schemaFile", xsd})
        .indexOf("The destDir attribute must be set") >= 0);
    File out = tmp.newFolder("out");
    // Naming both packageName and packageBase is refused before anything is written.
    assertTrue(run(new String[] {"-schemaFile", xsd, "-destDir", out.getPath(),
        "-packageName", "p", "-packageBase", "b"})
        .indexOf("Can't specify both packageName and packageBase.") >= 0);
    assertTrue(run(new String[] {"-schemaFile", xsd, "-destDir", out.getPath(),
        "-encoding", "literal"})
        .indexOf("Encoding can only be specifed with javaTypes or javaComponents.") >= 0);
    // Each of the refused runs above that named out left it empty.
    assertEquals(0, out.list().length);
  }
}
