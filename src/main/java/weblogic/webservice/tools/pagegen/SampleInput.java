package weblogic.webservice.tools.pagegen;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import weblogic.webservice.Part;
import weblogic.webservice.util.jspgen.ScriptException;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

/**
 * The values the test page's input fields start with. A part of a built-in XML Schema type gets a
 * literal of that type. Any other part gets a sample XML instance of its type: a sample object of
 * the part's Java class, with every property set, written by the serializer the service's type
 * mapping holds for that class, so that the instance is one the service can read back.
 */
public class SampleInput {
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  /** Nested beans deeper than this are left null, which ends recursive types. */
  private static final int MAX_DEPTH = 3;

  /** XML Schema type local name to its sample literal; the others get STRING. */
  private static final Map LITERALS = new HashMap();
  private static final String STRING = "sample";

  static {
    // Pairs of local name and literal; the loop reads them two at a time, so the count must stay
    // even.
    String[] pairs = {
      "boolean", "false", "byte", "0", "short", "0", "int", "0", "long", "0", "integer", "0",
      "nonNegativeInteger", "0", "nonPositiveInteger", "0", "positiveInteger", "1",
      "negativeInteger", "-1", "unsignedByte", "0", "unsignedShort", "0", "unsignedInt", "0",
      "unsignedLong", "0", "float", "0.0", "double", "0.0", "decimal", "0.0",
      "dateTime", "2004-01-01T00:00:00Z", "date", "2004-01-01", "time", "12:00:00Z",
      "duration", "P1D", "gYear", "2004", "gYearMonth", "2004-01", "gMonth", "--01",
      "gMonthDay", "--01-01", "gDay", "---01", "anyURI", "urn:sample", "base64Binary", "",
      "hexBinary", ""
    };
    for (int i = 0; i < pairs.length; i += 2) {
      LITERALS.put(pairs[i], pairs[i + 1]);
    }
  }

  private TypeMapping mapping;

  /**
   * @param mapping the service's type mapping: it maps the Java class of each part that is not of
   *     a built-in type to a serializer
   */
  public SampleInput(TypeMapping mapping) {
    this.mapping = mapping;
  }

  /** True when the part is of a built-in XML Schema type (a part naming an element is not). */
  public boolean isBuildIn(Part part) {
    // For an element part getXMLType names the element, not a type, so its namespace must not be
    // tested here.
    return !part.isElement() && XSD_NS.equals(part.getXMLType().getNamespaceUri());
  }

  /**
   * The sample value of the part: a literal for a built-in type, otherwise an indented XML
   * instance whose root is the part's element (the element a document part names, or an
   * unqualified element named after an rpc part).
   */
  public String getXMLInput(Part part) throws ScriptException {
    if (isBuildIn(part)) {
      String literal = (String) LITERALS.get(part.getXMLType().getLocalName());
      // A built-in type missing from the table, such as string, gets STRING.
      return literal == null ? STRING : literal;
    }
    // A document part's root is the element it names; an rpc part's root is its own unqualified
    // name.
    XMLName name = part.isElement()
        ? part.getXMLType()
        : ElementFactory.createXMLName(part.getName());
    try {
      StringWriter text = new StringWriter();
      XMLOutputStream out = XMLOutputStreamFactory.newInstance().newDebugOutputStream(text);
      SerializationContext context =
          SerializationContextFactory.newInstance().createSerializationContext();
      // lookup_serializer below finds the part's serializer through this mapping.
      context.setMapping(mapping);
      // no envelope declares the prefixes the context starts with: the codecs declare them
      context.removePrefix("xsd");
      context.removePrefix("xsi");
      context.removePrefix("soapenc");
      RuntimeUtils.lookup_serializer(part.getJavaType(), context)
          .serialize(sampleValue(part.getJavaType(), 0), name, out, context);
      out.flush();
      // trim drops surrounding whitespace, so the field's value starts at the root element.
      return text.toString().trim();
    } catch (Exception e) {
      // Any failure, such as a class with no serializer or a setter that throws, becomes a
      // ScriptException naming the part, with the cause kept.
      throw new ScriptException("No sample for part " + part.getName() + " of type "
          + part.getXMLType() + ": " + e.getMessage(), e);
    }
  }

  /**
   * A sample value of the class: a fixed value for the simple Java types, an array of one sample
   * element, the first constant of an enumeration, or a new bean whose writable properties and
   * public fields are set to sample values. Null for a class it cannot make.
   */
  private static Object sampleValue(Class type, int depth) throws Exception {
    // byte[] is matched before the general array case, so it becomes an empty value rather than an
    // array of one element.
    if (type == String.class) {
      return STRING;
    } else if (type == boolean.class || type == Boolean.class) {
      return Boolean.FALSE;
    } else if (type == byte.class || type == Byte.class) {
      return new Byte((byte) 0);
    } else if (type == short.class || type == Short.class) {
      return new Short((short) 0);
    } else if (type == int.class || type == Integer.class) {
      return new Integer(0);
    } else if (type == long.class || type == Long.class) {
      return new Long(0);
    } else if (type == float.class || type == Float.class) {
      return new Float(0);
    } else if (type == double.class || type == Double.class) {
      return new Double(0);
    } else if (type == char.class || type == Character.class) {
      return new Character('a');
    } else if (type == BigDecimal.class) {
      return new BigDecimal("0.0");
    } else if (type == BigInteger.class) {
      return BigInteger.ZERO;
    } else if (Calendar.class.isAssignableFrom(type)) {
      // The UTC zone and clear() fix every field, so the sample depends on neither the host's zone
      // nor the current time.
      Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
      calendar.clear();
      calendar.set(2004, Calendar.JANUARY, 1);
      return calendar;
    } else if (type == Date.class) {
      // Date(0) is the epoch, so the value never depends on the clock.
      return new Date(0);
    } else if (type == QName.class) {
      return new QName(XSD_NS, "string");
    } else if (type == byte[].class) {
      return new byte[0];
    } else if (type.isArray()) {
      Object array = Array.newInstance(type.getComponentType(), 1);
      // The element keeps the array's depth, and each level strips one dimension, so nested arrays
      // still end.
      Array.set(array, 0, sampleValue(type.getComponentType(), depth));
      return array;
    }
    // Tried before construction, so an enumeration class returns a constant instead of a new,
    // empty instance.
    Object constant = enumerationValue(type);
    if (constant != null) {
      return constant;
    }
    // The part's class is depth 0, so a bean reached through three nested properties is left null.
    // Interfaces and abstract classes cannot be built.
    if (depth >= MAX_DEPTH || type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
      return null;
    }
    Object bean;
    try {
      // Only a public no-argument constructor is used. Other reflection failures propagate to
      // getXMLInput.
      bean = type.getConstructor(new Class[0]).newInstance(new Object[0]);
    } catch (NoSuchMethodException e) {
      return null;
    }
    // With Object as the stop class, getClass is not listed as a property.
    BeanInfo info = Introspector.getBeanInfo(type, Object.class);
    PropertyDescriptor[] properties = info.getPropertyDescriptors();
    for (int i = 0; i < properties.length; i++) {
      Method setter = properties[i].getWriteMethod();
      // An indexed-only property has a null property type, so it is skipped.
      if (setter != null && properties[i].getPropertyType() != null) {
        // The value may be null for a class sampleValue cannot make; primitives always get a
        // value.
        setter.invoke(bean, new Object[] {sampleValue(properties[i].getPropertyType(), depth + 1)});
      }
    }
    Field[] fields = type.getFields();
    for (int i = 0; i < fields.length; i++) {
      int modifiers = fields[i].getModifiers();
      // Static fields do not belong to the bean, and final ones cannot be set.
      if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
        fields[i].set(bean, sampleValue(fields[i].getType(), depth + 1));
      }
    }
    return bean;
  }

  /** The first constant of an enumeration class (a static field of its own type), or null. */
  private static Object enumerationValue(Class type) throws Exception {
    Field[] fields = type.getFields();
    for (int i = 0; i < fields.length; i++) {
      // Inherited fields count too. getFields has no fixed order, so "first" is whichever matching
      // field reflection lists first.
      if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == type) {
        // If the constant itself is null, sampleValue goes on to build a bean.
        return fields[i].get(null);
      }
    }
    return null;
  }
}
