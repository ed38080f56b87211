/*
 * Checks the binding generator in both directions with JUnit. One test maps two sample bean
 * classes, fills the mappings and writes the generated schema inside a wrapper element. The other
 * tests feed schema text or a schema resource to processSchemas and load the generated classes
 * through the resulting TypeMapping. The round-trip test builds a bean graph by reflection and
 * serializes it with the entry's serializer inside a document that binds the xsi, xsd and soapenc
 * prefixes. It then reads the text back with the entry's deserializer and compares the two beans.
 * Each builder writes generated beans under the temporary folder of its own test.
 */
package weblogic.xml.schema.binding.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationContextFactory;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.BindingConfigurationBase;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.binding.util.sample.Item;
import weblogic.xml.schema.binding.util.sample.Order;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

/**
 * The two generation jobs: java classes to schema types, and a schema to
 * beans and codecs that round-trip an instance.
 */
public class BindingGenerationTest {

  /**
   * Target namespace that the entry helper uses for every type lookup; the inline schemas declare
   * it as their targetNamespace, and the lookups into person.xsd use it too.
   */
  private static final String NS = "urn:sample:person";
  private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  private static final String SOAPENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";

  /**
   * Each test gets a new folder that is removed afterwards, so generated bean output from one test
   * does not reach another test's output directory.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each call gives an independent builder with its own configuration, whose bean output directory
   * is the root of the temporary folder.
   */
  private XSDTypeMappingBuilder newBuilder() throws Exception {
    XSDTypeMappingBuilder builder = new XSDTypeMappingBuilder();
    BindingConfiguration conf = new BindingConfigurationBase();
    conf.setBeanOutputDirectory(tmp.getRoot().getPath());
    builder.setBindingConfiguration(conf);
    return builder;
  }

  @Test
  public void javaClassesGiveAComplexTypePerClass() throws Exception {
    XSDTypeMappingBuilder builder = newBuilder();
    builder.addMapping(Order.class);
    builder.addMapping(Item.class);
    // Mappings are filled only after every class has been added, so the Item type used by the item
    // property of Order is already known.
    builder.fillMappings();

    StringWriter out = new StringWriter();
    XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(out);
    // The generated schemas are written between a types start element and a types end element, so
    // the output has one root. Any match found below therefore lies past index zero, which the > 0
    // checks rely on.
    XMLName types = ElementFactory.createXMLName("types");
    xos.add(ElementFactory.createStartElement(types));
    builder.writeGeneratedSchemas(xos);
    xos.add(ElementFactory.createEndElement(types));
    xos.flush();
    String xsd = out.toString();

    assertTrue(xsd, xsd.indexOf("complexType name=\"Order\"") > 0);
    assertTrue(xsd, xsd.indexOf("complexType name=\"Item\"") > 0);
    // ArrayOfDouble comes from the double[] prices property of Order, and the item element name
    // comes from its Item property.
    assertTrue(xsd, xsd.indexOf("complexType name=\"ArrayOfDouble\"") > 0);
    assertTrue(xsd, xsd.indexOf("name=\"item\"") > 0);
    assertNotNull(builder.getTypeMapping().getXMLNameFromClass(Order.class));
  }

  @Test
  public void generatedBeanRoundTripsThroughItsCodec() throws Exception {
    XSDTypeMappingBuilder builder = newBuilder();
    // The schema is read from a classpath resource beside this class, and its file URI is passed
    // along as the schema's location.
    File xsd = new File(getClass().getResource("person.xsd").toURI());
    builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(xsd),
                           xsd.toURI().toString());
    TypeMapping mapping = builder.getTypeMapping();

    // The Person entry carries the generated class as well as the serializer and deserializer used
    // below.
    TypeMappingEntry person = entry(mapping, "Person");
    Class personClass = person.getJavaType();
    Class addressClass = entry(mapping, "Address").getJavaType();
    Class colorClass = entry(mapping, "Color").getJavaType();

    // Generated classes are created through their no-argument constructor and filled through
    // setters that are found by name.
    Object address = addressClass.newInstance();
    set(address, "setStreet", "Main");
    set(address, "setZip", new Integer(12345));
    // others is a one-element array of the generated Address type, not Object[], so its runtime
    // type is the Address array type rather than Object[].
    Object others = Array.newInstance(addressClass, 1);
    Array.set(others, 0, address);

    // Color and Ratio are generated simple types that are built from their string form through a
    // static fromString; INF is the schema literal for infinity.
    Object p = personClass.newInstance();
    set(p, "setId", "p1");
    set(p, "setName", "Ann");
    set(p, "setAge", new Integer(42));
    set(p, "setColor", colorClass.getMethod("fromString", new Class[] {String.class})
        .invoke(null, new Object[] {"green"}));
    Class ratioClass = entry(mapping, "Ratio").getJavaType();
    set(p, "setRatio", ratioClass.getMethod("fromString", new Class[] {String.class})
        .invoke(null, new Object[] {"INF"}));
    set(p, "setNumbers", new int[] {1, 2, 3});
    set(p, "setHome", address);
    set(p, "setOthers", others);
    set(p, "setTags", new Object[] {"a", "b"});

    // The person bean is written under this element name and later read back with it.
    XMLName name = ElementFactory.createXMLName(NS, "person");
    StringWriter out = new StringWriter();
    XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(out);
    // the enclosing document binds the prefixes the context takes as bound
    XMLName doc = ElementFactory.createXMLName("doc");
    xos.add(ElementFactory.createStartElement(doc));
    // These namespace attributes are added right after the doc start element, so they become
    // declarations on doc before any person content is written.
    xos.add(ElementFactory.createNamespaceAttribute("xsi", XSI_NS));
    xos.add(ElementFactory.createNamespaceAttribute("xsd", XSD_NS));
    xos.add(ElementFactory.createNamespaceAttribute("soapenc", SOAPENC_NS));
    // The context is given the same mapping that the entries come from.
    SerializationContext sctx = SerializationContextFactory.newInstance().createSerializationContext();
    sctx.setMapping(mapping);
    person.getSerializer().serialize(p, name, xos, sctx);
    xos.add(ElementFactory.createEndElement(doc));
    // Flushing puts the buffered events into the StringWriter before the text is read. The check
    // below also fails if any other part of the output contains max or rank.
    xos.flush();
    // optional primitives (element max, attribute rank) never set are not written
    assertTrue(out.toString(), out.toString().indexOf("max") < 0 && out.toString().indexOf("rank") < 0);

    // The written text is parsed again from its UTF-8 bytes.
    XMLInputStream in = XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(out.toString().getBytes("UTF-8")));
    // skip stops on the doc start element without consuming it, and next then consumes it, so the
    // deserializer begins after the wrapper's start element.
    in.skip(XMLEvent.START_ELEMENT);
    in.next();
    DeserializationContext dctx =
      DeserializationContextFactory.newInstance().createDeserializationContext();
    // Deserialization uses the same mapping as serialization did.
    dctx.setMapping(mapping);
    Object back = person.getDeserializer().deserialize(name, in, dctx);

    // The original bean and the read-back bean are compared with the generated class's equals
    // method, and the serialized text serves as the failure message.
    assertEquals(out.toString(), p, back);

    // the constructor hands the grandparent's properties on through an empty parent
    Object leaf = entry(mapping, "Leaf").getJavaType().getConstructor(
      new Class[] {String.class, int.class, int.class}).newInstance(
      new Object[] {"Elm", new Integer(1), new Integer(2)});
    assertEquals("Elm", leaf.getClass().getMethod("getStreet", new Class[0]).invoke(leaf, new Object[0]));
  }

  @Test
  public void undefinedTypeIsABindingError() throws Exception {
    // The only element refers to tns:Missing, which this schema never defines.
    String xsd = "<xsd:schema xmlns:xsd='" + XSD_NS + "' xmlns:tns='" + NS + "'"
      + " targetNamespace='" + NS + "'><xsd:complexType name='A'><xsd:sequence>"
      + "<xsd:element name='b' type='tns:Missing'/></xsd:sequence></xsd:complexType>"
      + "</xsd:schema>";
    // A null location is passed because the schema comes from a string rather than a file.
    XSDTypeMappingBuilder builder = newBuilder();
    builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(xsd.getBytes("UTF-8"))), null);
    // processSchemas accepts the schema without error; the unresolved reference surfaces only when
    // fillMappings runs, and the error message must name the missing type.
    try {
      builder.fillMappings();
      fail("no error for an undefined type");
    } catch (BindingException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("Missing") >= 0);
    }
  }

  @Test
  public void quotesAndBackslashesInValuesReachTheGeneratedCode() throws Exception {
    // The enumeration values contain double quotes and a backslash before n, and the element
    // default contains backslashes and quotes. Each must come through as the same characters.
    String xsd = "<xsd:schema xmlns:xsd='" + XSD_NS + "' targetNamespace='" + NS + "'>"
      + "<xsd:simpleType name='Say'><xsd:restriction base='xsd:string'>"
      + "<xsd:enumeration value='say \"hi\"'/><xsd:enumeration value='c:\\n'/>"
      + "</xsd:restriction></xsd:simpleType><xsd:complexType name='Note'><xsd:sequence>"
      + "<xsd:element name='text' type='xsd:string' default='c:\\users \"x\"'/>"
      + "</xsd:sequence></xsd:complexType></xsd:schema>";
    XSDTypeMappingBuilder builder = newBuilder();
    builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(xsd.getBytes("UTF-8"))), null);
    TypeMapping mapping = builder.getTypeMapping();

    // fromValue is looked up on the generated Say class and called statically; the returned
    // value's toString gives back the enumeration string.
    Method fromValue = entry(mapping, "Say").getJavaType().getMethod("fromValue",
      new Class[] {String.class});
    assertEquals("say \"hi\"", fromValue.invoke(null, new Object[] {"say \"hi\""}).toString());
    assertEquals("c:\\n", fromValue.invoke(null, new Object[] {"c:\\n"}).toString());
    // A new Note instance returns the schema default through getText without any setter having
    // been called.
    Object note = entry(mapping, "Note").getJavaType().newInstance();
    assertEquals("c:\\users \"x\"", note.getClass().getMethod("getText", new Class[0])
      .invoke(note, new Object[0]));
  }

  /**
   * Finds the class the mapping holds for a type name in NS, failing the test with the type name
   * if there is none. It then fetches the entry for that name under a schema context built from
   * the class name.
   */
  private static TypeMappingEntry entry(TypeMapping mapping, String type) {
    XMLName name = ElementFactory.createXMLName(NS, type);
    Class c = mapping.getClassFromXMLName(name);
    assertNotNull(type, c);
    return mapping.get(name, SchemaContextFactory.newInstance().createSchemaContext(c.getName()));
  }

  /**
   * Invokes the first public method whose name matches, whatever its parameter types; invoke
   * unboxes an Integer for an int parameter. If no method matches, it throws NoSuchMethodException
   * naming the setter.
   */
  private static void set(Object bean, String setter, Object value) throws Exception {
    Method[] methods = bean.getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(setter)) {
        methods[i].invoke(bean, new Object[] {value});
        return;
      }
    }
    throw new NoSuchMethodException(setter);
  }
}
