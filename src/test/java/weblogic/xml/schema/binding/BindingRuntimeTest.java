/*
 * Tests the built-in XSD type mapping. It covers round trips of simple values, SOAP arrays, nil,
 * shared objects written once and referenced by href, and the message for an unexpected element.
 * It also covers a malformed array type, a type mapping written out and read back, and self-check
 * main methods. write wraps the value in a root element that declares the xsd, xsi and soapenc
 * prefixes, and read begins at the first child of that root. Every call to mapping builds a new
 * mapping, so additions in one test never reach another.
 */
package weblogic.xml.schema.binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.junit.Test;

import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.internal.TypeMappingBase;
import weblogic.xml.schema.binding.internal.XSDTypeMapping;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilArrayListCodec;
import weblogic.xml.schema.binding.util.runtime.ReflectiveList;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

public class BindingRuntimeTest {

  private static final String XSD = "http://www.w3.org/2001/XMLSchema";
  /**
   * The same element name is used for writing and reading, so read only accepts an element named
   * value in urn:test.
   */
  private static final XMLName NAME = ElementFactory.createXMLName("urn:test", "value", "t");

  private static XMLName xsd(String local) {
    return ElementFactory.createXMLName(XSD, local);
  }

  private static TypeMapping mapping() throws Exception {
    return XSDTypeMapping.createXSDMapping();
  }

  /** Writes the value inside a root declaring the prefixes the context assumes. */
  private static String write(Serializer ser, Object value, boolean soap) throws Exception {
    StringWriter sw = new StringWriter();
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(sw);
    SerializationContext ctx = SerializationContextFactory.newInstance().createSerializationContext();
    ctx.setMapping(mapping());
    ctx.setSoapEncoding(soap);
    out.add(ElementFactory.createStartElement(ElementFactory.createXMLName("root")));
    out.add(ElementFactory.createNamespaceAttribute("xsd", XSD));
    out.add(ElementFactory.createNamespaceAttribute("xsi", XSD + "-instance"));
    out.add(ElementFactory.createNamespaceAttribute("soapenc", SoapTypes.ENCODING_URI));
    if (soap) {
      ctx.setGatherPass(true);
      ser.serialize(value, NAME, out, ctx);
      ctx.setGatherPass(false);
    }
    ser.serialize(value, NAME, out, ctx);
    out.add(ElementFactory.createEndElement(ElementFactory.createXMLName("root")));
    out.flush();
    return sw.toString();
  }

  private static XMLInputStream open(String xml) throws Exception {
    XMLInputStream in = XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(xml.getBytes("UTF-8")));
    // Skips to the root element and consumes it, leaving the written value as the next element.
    in.skip(XMLEvent.START_ELEMENT);
    in.next();
    return in;
  }

  private static Object read(Deserializer deser, String xml) throws Exception {
    DeserializationContext ctx =
      DeserializationContextFactory.newInstance().createDeserializationContext();
    ctx.setMapping(mapping());
    return deser.deserialize(NAME, open(xml), ctx);
  }

  /**
   * Serializer and deserializer come from the same mapping entry, and SOAP encoding is off.
   */
  private static Object roundTrip(XMLName type, Object value) throws Exception {
    TypeMappingEntry e = mapping().get(type, null);
    return read(e.getDeserializer(), write(e.getSerializer(), value, false));
  }

  @Test
  public void builtinValuesRoundTrip() throws Exception {
    // The string has edge spaces and markup characters that must survive unchanged. 1 << 40 is
    // 1099511627776, beyond int range, and the decimal has more digits than a double holds.
    Object[][] cases = {
      {"string", " a <b> & c "}, {"int", new Integer(-42)}, {"long", new Long(1L << 40)},
      {"boolean", Boolean.TRUE}, {"double", new Double(2.5e-3)},
      {"decimal", new BigDecimal("12345678901234567890.125")},
      {"QName", new QName("urn:q", "local")},
    };
    for (int i = 0; i < cases.length; i++) {
      assertEquals(cases[i][1], roundTrip(xsd((String) cases[i][0]), cases[i][1]));
    }
    // Includes both byte limits and negative values, and an empty array must come back as an empty
    // array.
    byte[] bytes = {0, 1, -2, 127, -128};
    assertArrayEquals(bytes, (byte[]) roundTrip(xsd("base64Binary"), bytes));
    assertArrayEquals(new byte[0], (byte[]) roundTrip(xsd("base64Binary"), new byte[0]));

    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    // clear resets every field, including milliseconds, so only the date set below decides the
    // value, taken as midnight UTC.
    c.clear();
    c.set(2004, Calendar.MAY, 6);
    assertEquals(c.getTimeInMillis(), ((Calendar) roundTrip(xsd("date"), c)).getTimeInMillis());
    // Adds a time and 123 milliseconds, which dateTime must keep down to the millisecond.
    c.set(2004, Calendar.MAY, 6, 7, 8, 9);
    c.set(Calendar.MILLISECOND, 123);
    assertEquals(c.getTimeInMillis(), ((Calendar) roundTrip(xsd("dateTime"), c)).getTimeInMillis());
  }

  @Test
  public void arraysRoundTripAsSoapArrays() throws Exception {
    SerializationContext sctx = SerializationContextFactory.newInstance().createSerializationContext();
    sctx.setMapping(mapping());
    // One Array deserializer reads both the two-dimensional int array and the String array back.
    Deserializer arrays = mapping().get(SoapTypes.Array, null).getDeserializer();

    int[][] ints = {{1, 2, 3}, {4, 5, 6}};
    String xml = write(RuntimeUtils.lookup_serializer(ints.getClass(), sctx), ints, false);
    // The array is rectangular, 2 rows of 3, so the arrayType names both sizes as int[2,3].
    assertTrue(xml, xml.indexOf("soapenc:arrayType=\"xsd:int[2,3]\"") > 0);
    int[][] back = (int[][]) read(arrays, xml);
    assertArrayEquals(ints[0], back[0]);
    assertArrayEquals(ints[1], back[1]);

    String[] strings = {"a", "b"};
    xml = write(RuntimeUtils.lookup_serializer(String[].class, sctx), strings, false);
    // The strings come back as an Object array and are compared element by element.
    assertArrayEquals(strings, (Object[]) read(arrays, xml));
  }

  @Test
  public void nilComesBackNull() throws Exception {
    TypeMappingEntry e = mapping().get(xsd("string"), null);
    String xml = write(e.getSerializer(), null, false);
    // A null value is written as an element carrying xsi:nil set to true, and it reads back as
    // null.
    assertTrue(xml, xml.indexOf("xsi:nil=\"true\"") > 0);
    assertNull(read(e.getDeserializer(), xml));
  }

  @Test
  public void sharedObjectIsWrittenOnceAndHrefResolves() throws Exception {
    Object[] inner = {"x"};
    // outer holds the same inner array twice, so in SOAP mode the second slot is written as an
    // href to the first.
    Object[] outer = {inner, inner};
    TypeMappingEntry e = mapping().get(SoapTypes.Array, null);
    String xml = write(e.getSerializer(), outer, true);
    assertTrue(xml, xml.indexOf("href=\"#") > 0);
    Object[] back = (Object[]) read(e.getDeserializer(), xml);
    assertArrayEquals(inner, (Object[]) back[0]);
    // Reading back must give one shared object in both slots, not two copies.
    assertSame(back[0], back[1]);
  }

  @Test
  public void unexpectedElementIsNamed() throws Exception {
    Deserializer d = mapping().get(xsd("int"), null).getDeserializer();
    try {
      // The element is named other instead of value, and the error message must mention it.
      read(d, "<r><other>1</other></r>");
      fail();
    } catch (DeserializationException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("other") >= 0);
    }
  }

  @Test
  public void arrayTypeWithoutOpeningBracketIsABindingError() throws Exception {
    try {
      // The type lacks its opening bracket.
      SoapArrayDescriptor.createFromXML("xsd:int]");
      fail();
    } catch (BindingException expected) {
    }
  }

  private static String className(Object o) {
    // Returns null for a null serializer or deserializer, so entries without codecs can be
    // compared.
    return o == null ? null : o.getClass().getName();
  }

  @Test
  public void typeMappingFileReadsBackTheSameEntries() throws Exception {
    TypeMappingBase written = new TypeMappingBase(mapping());
    JavaUtilArrayListCodec codec = new JavaUtilArrayListCodec();
    // One entry uses the same codec as serializer and deserializer. The other two have none, one
    // of them with a name outside any namespace and one for the primitive int.
    written.add(ArrayList.class, ElementFactory.createXMLName("urn:types", "List"), codec, codec);
    written.add(StringBuffer.class, ElementFactory.createXMLName("Text"), null, null);
    written.add(int.class, ElementFactory.createXMLName("urn:types", "Qty"), null, null);
    StringWriter sw = new StringWriter();
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(sw);
    written.writeXML(out);
    out.flush();

    TypeMappingBase read = new TypeMappingBase(mapping());
    // The written text is wrapped in a types element before readXML parses it.
    read.readXML(XMLInputStreamFactory.newInstance().newInputStream(
      new ByteArrayInputStream(("<types>" + sw + "</types>").getBytes("UTF-8"))));
    TypeMappingEntry[] a = written.getEntries();
    TypeMappingEntry[] b = read.getEntries();
    assertEquals(a.length, b.length);
    for (int i = 0; i < a.length; i++) {
      // Entries are compared by position, so reading must keep the written order.
      assertEquals(a[i].getJavaType(), b[i].getJavaType());
      assertEquals(a[i].getSchemaType(), b[i].getSchemaType());
      assertEquals(className(a[i].getSerializer()), className(b[i].getSerializer()));
      assertEquals(className(a[i].getDeserializer()), className(b[i].getDeserializer()));
    }
    // A codec written once for both roles must come back as a single shared instance.
    assertSame(b[0].getSerializer(), b[0].getDeserializer());
  }

  @Test
  public void selfChecksRunToTheirEnd() throws Exception {
    // Each self-check runs with no arguments, and the test passes if both return without throwing.
    SoapArrayDescriptor.main(new String[0]);
    ReflectiveList.main(new String[0]);
  }
}
