package weblogic.xml.schema.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.util.XSDGenericDumper;
import weblogic.xml.schema.model.writer.internal.XSDWriterBase;

/**
 * The schema tools end to end: dumping, writing back, resolving other files, and parse errors.
 */
public class SchemaModelTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static File resource(String name) throws Exception {
    return new File(SchemaModelTest.class.getResource(name).toURI());
  }

  private static XSDSchema parse(Reader r, String originUrl) throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    in.open(new InputSource(r));
    return XSDParserFactory.newInstance().createXSDParser().parseSchema(in, originUrl).getSchema();
  }

  private static String dump(XSDSchema s) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XSDGenericDumper.dumpSchema(s, new PrintStream(bytes, true, "UTF-8"));
    return bytes.toString("UTF-8");
  }

  @Test
  public void dumperPrintsTreeAndGoesOnAfterAFailure() throws Exception {
    File bad = tmp.newFile("bad.xml");
    FileWriter w = new FileWriter(bad);
    w.write("<notaschema/>");
    w.close();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      XSDGenericDumper.main(new String[] {bad.getPath(), resource("a.xsd").getPath(),
                                          resource("main.xsd").getPath()});
    } finally {
      System.setOut(out);
    }
    String s = bytes.toString("UTF-8");
    assertTrue(s, s.contains("FAILURE for FILE: " + bad.getPath()));
    assertTrue(s, s.contains("XSDComplexType NAME={urn:test}Person BASE_TYPE="));
    assertTrue(s, s.contains("XSDSimpleType NAME={urn:test}Colors BASE_TYPE="));
    assertTrue(s, s.contains("XSDModelGroupDefn NAME=null REF_GROUP={urn:test}names"));
    assertTrue(s, s.contains("pattern=[a-z]+"));
    assertTrue(s, s.contains("XSDDocumentation\tATTRIBUTES:  xml:lang=\"en\""));
    assertTrue(s, s.contains("x:extra=\"yes\""));
    assertTrue(s, s.contains("TYPE_TYPE={urn:other}ImpType"));
  }

  @Test
  public void writtenSchemaParsesBackToTheSameComponents() throws Exception {
    File in = resource("a.xsd");
    File out = new File(tmp.getRoot(), "out.xsd");
    XSDWriterBase.main(new String[] {in.getPath(), out.getPath()});
    XSDWriterBase.main(new String[] {resource("main.xsd").getPath(), out.getPath() + "2"});
    assertEquals(dump(parse(new FileReader(in), null)), dump(parse(new FileReader(out), null)));
  }

  @Test
  public void resolvesIncludeImportAndSoapEncoding() throws Exception {
    File main = resource("main.xsd");
    XSDSchema s = parse(new FileReader(main), main.toURI().toString());
    assertEquals(new ExpName("urn:main", "IncType"),
                 s.getElement(new ExpName("urn:main", "inc")).getTypeObject().getXMLName());
    assertEquals(new ExpName("urn:other", "ImpType"),
                 s.getElement(new ExpName("urn:main", "imp")).getTypeObject().getXMLName());
    XSDAnyType array = s.getElement(new ExpName("urn:main", "arr")).getTypeObject();
    assertTrue(array instanceof XSDComplexType);
  }

  @Test
  public void unknownElementIsNamed() throws Exception {
    try {
      parse(new StringReader("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
                             + "<xsd:bogus/></xsd:schema>"), null);
      fail();
    } catch (XSDException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("bogus"));
    }
  }

  @Test
  public void missingTypeReferenceIsNamed() throws Exception {
    XSDSchema s = parse(new StringReader(
      "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' "
      + "targetNamespace='urn:t'><xsd:element name='e' type='t:Nope'/></xsd:schema>"), null);
    try {
      s.getElement(new ExpName("urn:t", "e")).getTypeObject();
      fail();
    } catch (XSDException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Nope"));
    }
  }
}
