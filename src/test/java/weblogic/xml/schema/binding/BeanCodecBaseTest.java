/*
 * Compiles an inline schema into bean classes and codecs, then fills one bean of each type by
 * reflection and builds a Box from them. It serializes the Box, reads it back and compares, then
 * serializes it again with SOAP encoding. mapping is only set inside the test, so bean must not be
 * called before processSchemas has run.
 */
package weblogic.xml.schema.binding;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Generated bean codecs beyond a plain sequence: a choice with an attribute, simple content
 * with an attribute, and a subtype held by a property of an abstract type.
 */
public class BeanCodecBaseTest {

  /**
   * elementFormDefault is qualified, so local elements are also in this namespace.
   */
  private static final String NS = "http://example.org/box";

  /**
   * Price is a decimal with currency and tag attributes, and Pay is a choice of card or cash plus
   * ref and a QName kind. Circle extends the abstract Shape with radius and tag, and Box holds one
   * of each plus a repeated note.
   */
  private static final String XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
    + " xmlns:tns='" + NS + "' targetNamespace='" + NS + "' elementFormDefault='qualified'>"
    + "<xsd:complexType name='Price'><xsd:simpleContent><xsd:extension base='xsd:decimal'>"
    + "<xsd:attribute name='currency' type='xsd:string'/><xsd:attributeGroup ref='tns:g'/>"
    + "</xsd:extension></xsd:simpleContent></xsd:complexType>"
    + "<xsd:attributeGroup name='g'><xsd:attribute name='tag' type='xsd:string'/></xsd:attributeGroup>"
    + "<xsd:complexType name='Pay'><xsd:choice><xsd:element name='card' type='xsd:string'/>"
    + "<xsd:element name='cash' type='xsd:int'/></xsd:choice>"
    + "<xsd:attribute name='ref' type='xsd:string'/><xsd:attribute name='kind' type='xsd:QName'/>"
    + "</xsd:complexType>"
    + "<xsd:complexType name='Shape' abstract='true'><xsd:sequence>"
    + "<xsd:element name='name' type='xsd:string'/></xsd:sequence></xsd:complexType>"
    + "<xsd:complexType name='Circle'><xsd:complexContent><xsd:extension base='tns:Shape'>"
    + "<xsd:sequence><xsd:element name='radius' type='xsd:double'/></xsd:sequence>"
    + "<xsd:attributeGroup ref='tns:g'/></xsd:extension></xsd:complexContent></xsd:complexType>"
    + "<xsd:complexType name='Box'><xsd:sequence><xsd:element name='price' type='tns:Price'/>"
    + "<xsd:element name='pay' type='tns:Pay'/><xsd:element name='shape' type='tns:Shape'/>"
    + "<xsd:element name='note' type='xsd:string' maxOccurs='unbounded'/>"
    + "</xsd:sequence></xsd:complexType></xsd:schema>";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private TypeMapping mapping;

  /**
   * Finds the entry by schema type name in NS and creates its Java type with the no-argument
   * constructor.
   */
  private Object bean(String type) throws Exception {
    XMLName name = ElementFactory.createXMLName(NS, type);
    return mapping.get(name, null).getJavaType().newInstance();
  }

  /**
   * Invokes the first public method whose name matches, whatever its parameter type, and throws
   * NoSuchMethodException if none does.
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

  @Test
  public void choiceSimpleContentAndSubtypeRoundTrip() throws Exception {
    TypeMappingBuilder builder = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder();
    // Generated bean files go into the temporary folder, which is removed after the test.
    builder.getBindingConfiguration().setBeanOutputDirectory(tmp.getRoot().getPath());
    builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(XSD.getBytes("UTF-8"))), null);
    mapping = builder.getTypeMapping();

    Object price = bean("Price");
    set(price, "setCurrency", "EUR");
    set(price, "set_value", new BigDecimal("9.99"));
    set(price, "setTag", "t1");
    Object pay = bean("Pay");
    set(pay, "setRef", "r1");
    set(pay, "setCash", new Integer(20));
    set(pay, "setKind", new QName("urn:k", "coin"));
    Object circle = bean("Circle");
    set(circle, "setName", "c1");
    set(circle, "setRadius", new Double(2.5));
    set(circle, "setTag", "t2");
    Object box = bean("Box");
    set(box, "setPrice", price);
    set(box, "setPay", pay);
    set(box, "setShape", circle);
    set(box, "setNote", new String[] {"n1", "n2"});

    StringWriter out = new StringWriter();
    XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(out);
    XMLName doc = ElementFactory.createXMLName("doc");
    xos.add(ElementFactory.createStartElement(doc));
    // The xsi prefix is declared on the wrapper before the box is written inside it.
    xos.add(ElementFactory.createNamespaceAttribute("xsi",
      "http://www.w3.org/2001/XMLSchema-instance"));
    SerializationContext sctx = SerializationContextFactory.newInstance().createSerializationContext();
    sctx.setMapping(mapping);
    XMLName name = ElementFactory.createXMLName(NS, "box");
    // The serializer is picked by the bean's Java class through the mapping in sctx.
    RuntimeUtils.lookup_serializer(box.getClass(), sctx).serialize(box, name, xos, sctx);
    xos.add(ElementFactory.createEndElement(doc));
    xos.flush();
    String xml = out.toString();
    // The attributes come out as currency then tag, followed by the decimal text.
    assertTrue(xml, xml.indexOf("currency=\"EUR\" tag=\"t1\">9.99<") > 0);
    assertTrue(xml, xml.indexOf("ref=\"r1\"") > 0 && xml.indexOf("card") < 0);
    assertTrue(xml, xml.indexOf("xsi:type=") > 0);

    XMLInputStream in = XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(xml.getBytes("UTF-8")));
    // skip and next together move past the doc wrapper's start element, so the deserializer begins
    // at box.
    in.skip(XMLEvent.START_ELEMENT);
    in.next();
    DeserializationContext dctx =
      DeserializationContextFactory.newInstance().createDeserializationContext();
    dctx.setMapping(mapping);
    // The deserializer is picked by the schema type Box, and it reads the element written under
    // name.
    Object back = RuntimeUtils.lookup_deserializer(ElementFactory.createXMLName(NS, "Box"), dctx)
      .deserialize(name, in, dctx);
    // Relies on equals of the generated beans, and the XML serves as the failure message.
    assertEquals(xml, box, back);

    // SOAP encoding writes the repeated element inline too, with no array type of its own
    sctx.setSoapEncoding(true);
    StringWriter soap = new StringWriter();
    // Reuses sctx, now in SOAP mode. This wrapper declares no xsi prefix.
    xos = XMLOutputStreamFactory.newInstance().newOutputStream(soap);
    xos.add(ElementFactory.createStartElement(doc));
    RuntimeUtils.lookup_serializer(box.getClass(), sctx).serialize(box, name, xos, sctx);
    xos.add(ElementFactory.createEndElement(doc));
    xos.flush();
    assertTrue(soap.toString(), soap.toString().indexOf("note>n2</") > 0);
  }
}
