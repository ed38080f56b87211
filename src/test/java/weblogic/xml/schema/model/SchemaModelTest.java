/*
 * Exercises the schema model end to end on classpath resources and on inline schema strings. The
 * parse helper wraps a Reader in an XMLInputStreamBase and hands it to a new parser. The dump
 * helper prints a parsed schema with XSDGenericDumper into UTF-8 text, so two parses can be
 * compared as strings. Further tests cover the dumper and writer command-line entry points,
 * include and import resolution, and error messages for unknown elements and missing types. The
 * last test checks that clones and the resolver keep their own state.
 */
package weblogic.xml.schema.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

  /**
   * Classpath resources are turned into Files through their URI, so they must sit in a directory
   * rather than inside a jar.
   */
  private static File resource(String name) throws Exception {
    return new File(SchemaModelTest.class.getResource(name).toURI());
  }

  /**
   * originUrl is the location handed to the parser along with the schema; the inline-string tests
   * pass null.
   */
  private static XSDSchema parse(Reader r, String originUrl) throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    in.open(new InputSource(r));
    return XSDParserFactory.newInstance().createXSDParser().parseSchema(in, originUrl).getSchema();
  }

  /**
   * The PrintStream flushes automatically, and the bytes are decoded with the same UTF-8 charset
   * they were written in.
   */
  private static String dump(XSDSchema s) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XSDGenericDumper.dumpSchema(s, new PrintStream(bytes, true, "UTF-8"));
    return bytes.toString("UTF-8");
  }

  @Test
  public void dumperPrintsTreeAndGoesOnAfterAFailure() throws Exception {
    // This file's root is not a schema element. It is listed first, so the dumper must report it
    // and still go on to the two valid schemas.
    File bad = tmp.newFile("bad.xml");
    FileWriter w = new FileWriter(bad);
    w.write("<notaschema/>");
    w.close();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // System.out is swapped for a byte buffer because main prints there. It is restored in finally
    // so that a thrown error does not leave output redirected for later tests.
    PrintStream out = System.out;
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      XSDGenericDumper.main(new String[] {bad.getPath(), resource("a.xsd").getPath(),
                                          resource("main.xsd").getPath()});
    } finally {
      System.setOut(out);
    }
    // The checks cover the failure line for the bad file, named complex and simple types, a group
    // reference, a pattern facet, documentation attributes, a foreign attribute and a type
    // imported from urn:other.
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
    // The writer's main reads the first path and writes the schema to the second. main.xsd is
    // written as well, and that run only has to finish without an exception.
    XSDWriterBase.main(new String[] {in.getPath(), out.getPath()});
    XSDWriterBase.main(new String[] {resource("main.xsd").getPath(), out.getPath() + "2"});
    // Parsing the original file and the written file and dumping both must give identical text,
    // which compares every component the dumper prints.
    assertEquals(dump(parse(new FileReader(in), null)), dump(parse(new FileReader(out), null)));
  }

  @Test
  public void resolvesIncludeImportAndSoapEncoding() throws Exception {
    File main = resource("main.xsd");
    // The file URI is given as the origin so that the include and import locations in main.xsd can
    // be found relative to it.
    XSDSchema s = parse(new FileReader(main), main.toURI().toString());
    // inc takes its type from the included schema in urn:main and imp from the imported urn:other
    // schema. The type of arr resolves to a complex type.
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
      // An unknown child of schema makes parsing fail with a message that names it.
      parse(new StringReader("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
                             + "<xsd:bogus/></xsd:schema>"), null);
      fail();
    } catch (XSDException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("bogus"));
    }
  }

  @Test
  public void missingTypeReferenceIsNamed() throws Exception {
    // Parsing succeeds even though t:Nope is undefined; the error appears only when the type is
    // looked up through getTypeObject.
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

  @Test
  public void processingInstructionsAmongChildrenAreSkipped() throws Exception {
    // Processing instructions sit inside the complex type and between top-level children, and both
    // components are still built.
    XSDSchema s = parse(new StringReader(
      "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>"
      + "<xsd:complexType name='T'><?pi a?><xsd:sequence/></xsd:complexType><?pi b?>"
      + "<xsd:element name='e' type='xsd:string'/></xsd:schema>"), null);
    assertTrue(s.getType(new ExpName("urn:t", "T")) instanceof XSDComplexType);
    assertTrue(s.getElement(new ExpName("urn:t", "e")) != null);
  }

  @Test
  public void mixedEmptyTypeAndGroupBoundsAnswerRightly() throws Exception {
    // M is mixed with no content, the sequence in A allows zero to two occurrences, and the
    // sequence in B is unbounded.
    XSDSchema s = parse(new StringReader(
      "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>"
      + "<xsd:complexType name='M' mixed='true'/>"
      + "<xsd:complexType name='A'><xsd:sequence minOccurs='0' maxOccurs='2'/></xsd:complexType>"
      + "<xsd:complexType name='B'><xsd:sequence maxOccurs='unbounded'/></xsd:complexType>"
      + "</xsd:schema>"), null);
    // A type with no derived content is not an extension, a maxOccurs of 2 is not zero, and
    // unbounded is not one.
    assertFalse(((XSDComplexType) s.getType(new ExpName("urn:t", "M"))).isExtension());
    XSDComplexType a = (XSDComplexType) s.getType(new ExpName("urn:t", "A"));
    assertFalse(((XSDModelGroup) a.getContentModel()).isMaxOccursZero());
    XSDComplexType b = (XSDComplexType) s.getType(new ExpName("urn:t", "B"));
    assertFalse(((XSDModelGroup) b.getContentModel()).isMaxOccursOne());
  }

  @Test
  public void clonesAndResolverKeepTheirOwnState() throws Exception {
    // Removing the key from a clone must leave the original's constraint list with its single
    // entry.
    XSDElement e = new XSDElement("urn:t", "e", null);
    XSDKey key = new XSDKey("urn:t", "k", null);
    e.addIdentityConstraint(key);
    ((XSDElement) e.clone()).removeIdentityConstraint(key);
    assertEquals(1, e.getIdentityConstraints().size());

    // Setting a different urn:other schema on a clone must not replace the original's import;
    // getSchemaForName finds the import by the namespace of the name.
    XSDSchema s = new XSDSchema();
    XSDSchema imp = new XSDSchema();
    imp.setTargetNamespace("urn:other");
    s.setImportedSchema(imp);
    XSDSchema other = new XSDSchema();
    other.setTargetNamespace("urn:other");
    ((XSDSchema) s.clone()).setImportedSchema(other);
    assertSame(imp, s.getSchemaForName(new ExpName("urn:other", "ImpType")));

    // Resolving the same location twice must return the very same schema object.
    String url = resource("imp.xsd").toURI().toString();
    SimpleSchemaResolver r = new SimpleSchemaResolver();
    assertSame(r.resolveSchemaLocation(s, url), r.resolveSchemaLocation(s, url));
  }
}
