/*
 * Builds, once per class loader, the mapping that every new type mapping starts from; the builder
 * in this package wraps it in a fresh TypeMappingBase before adding generated types.
 * createXSDMapping creates the instance, addBuiltins fills it through the inherited add, and later
 * calls return the same object. Several XML types are registered for one Java class, and several
 * Java classes for one XML type. The order of the add calls therefore decides which pairing each
 * side resolves to.
 */
package weblogic.xml.schema.binding.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.internal.builtin.JavaCharDeserializer;
import weblogic.xml.schema.binding.internal.builtin.JavaCharSerializer;
import weblogic.xml.schema.binding.internal.builtin.JavaDateDeserializer;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilArrayListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilCollectionCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilHashSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilLinkedListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilListCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilStackCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilTreeSetCodec;
import weblogic.xml.schema.binding.internal.builtin.JavaUtilVectorCodec;
import weblogic.xml.schema.binding.internal.builtin.SOAPElementCodec;
import weblogic.xml.schema.binding.internal.builtin.SoapArrayCodec;
import weblogic.xml.schema.binding.internal.builtin.XSDAnyCodec;
import weblogic.xml.schema.binding.internal.builtin.XSDBase64BinaryDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDBase64BinarySerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDBooleanDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDBooleanSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDByteDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDByteSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDateSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDateTimeDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDateTimeSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDecimalDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDecimalSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDoubleDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDoubleSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDurationDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDDurationSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDFloatDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDFloatSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDGDaySerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDGMonthDaySerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDGMonthSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDGYearMonthSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDGYearSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDHexBinaryDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDHexBinarySerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDIntDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDIntSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDIntegerDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDIntegerSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDLongDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDLongSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDNormalizedStringDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDQNameDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDQNameSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDShortDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDShortSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDStringDeserializer;
import weblogic.xml.schema.binding.internal.builtin.XSDStringSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDTimeSerializer;
import weblogic.xml.schema.binding.internal.builtin.XSDTokenDeserializer;
import weblogic.xml.schema.binding.util.Duration;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.XMLName;

/**
 * The built-in mapping between the XML Schema types and Java: primitives and
 * their wrappers, String, BigInteger, BigDecimal, Calendar and Date, Duration,
 * QName, byte[], Object and SOAPElement (xsd:anyType), arrays and collections
 * (soapenc:Array). For an XML type the entry added first wins, for a class
 * the one added last, so the order below matters.
 */
public class XSDTypeMapping extends TypeMappingBase {

  /**
   * Set only after addBuiltins has finished, so no caller ever sees a half-filled mapping.
   */
  private static XSDTypeMapping instance;

  /**
   * Private, so createXSDMapping is the only way to get an instance.
   */
  private XSDTypeMapping() {
  }

  /** The shared built-in mapping. */
  public static synchronized TypeMapping createXSDMapping() throws BindingException {
    // If addBuiltins throws, instance stays null and the next call builds the mapping again from
    // scratch.
    if (instance == null) {
      XSDTypeMapping m = new XSDTypeMapping();
      m.addBuiltins();
      instance = m;
    }
    return instance;
  }

  /**
   * The primitive and its wrapper share the same serializer and deserializer objects, so int and
   * Integer read and write an xsd:int the same way.
   */
  private void addBoth(Class primitive, Class wrapper, XMLName type, Serializer ser,
                       Deserializer deser) {
    add(primitive, type, ser, deser);
    add(wrapper, type, ser, deser);
  }

  private void addBuiltins() {
    // strings: the derived types first, so that String maps to xsd:string
    Deserializer token = new XSDTokenDeserializer();
    // Every type in this list reads back through one shared token deserializer. Each gets its own
    // serializer, built with the type name it writes as its xsi type.
    String[] tokens = {"token", "language", "Name", "NCName", "NMTOKEN", "NMTOKENS", "ID",
                       "IDREF", "IDREFS", "ENTITY", "ENTITIES", "anyURI"};
    for (int i = 0; i < tokens.length; i++) {
      XMLName type = SchemaTypes.xsd(tokens[i]);
      add(String.class, type, new XSDStringSerializer(type), token);
    }
    XMLName normalized = SchemaTypes.xsd("normalizedString");
    add(String.class, normalized, new XSDStringSerializer(normalized),
        new XSDNormalizedStringDeserializer());
    XMLName anySimple = SchemaTypes.xsd("anySimpleType");
    Deserializer stringDeser = new XSDStringDeserializer();
    add(String.class, anySimple, new XSDStringSerializer(anySimple), stringDeser);
    // The plain xsd:string serializer takes no type argument. Only the derived types above pass
    // their own name.
    add(String.class, SchemaTypes.xsd("string"), new XSDStringSerializer(), stringDeser);
    Serializer charSer = new JavaCharSerializer();
    Deserializer charDeser = new JavaCharDeserializer();
    // Character is added after String for xsd:string. Under the first-wins rule for XML types, an
    // xsd:string value still reads as a String, while char and Character write as xsd:string.
    addBoth(Character.TYPE, Character.class, SchemaTypes.xsd("string"), charSer, charDeser);

    addBoth(Boolean.TYPE, Boolean.class, SchemaTypes.xsd("boolean"), new XSDBooleanSerializer(),
            new XSDBooleanDeserializer());
    addBoth(Float.TYPE, Float.class, SchemaTypes.xsd("float"), new XSDFloatSerializer(),
            new XSDFloatDeserializer());
    addBoth(Double.TYPE, Double.class, SchemaTypes.xsd("double"), new XSDDoubleSerializer(),
            new XSDDoubleDeserializer());
    // Only BigDecimal is registered for xsd:decimal, so decimal values never narrow to double.
    add(BigDecimal.class, SchemaTypes.xsd("decimal"), new XSDDecimalSerializer(), new XSDDecimalDeserializer());

    // integers: unsigned types widened, the unbounded ones as BigInteger
    Deserializer integer = new XSDIntegerDeserializer();
    // These bounded or unsigned forms have no matching Java primitive range, so they go to
    // BigInteger. All share one deserializer, and each serializer carries its own type name.
    String[] integers = {"nonPositiveInteger", "negativeInteger", "nonNegativeInteger",
                         "positiveInteger", "unsignedLong"};
    for (int i = 0; i < integers.length; i++) {
      XMLName type = SchemaTypes.xsd(integers[i]);
      add(BigInteger.class, type, new XSDIntegerSerializer(type), integer);
    }
    // xsd:integer is the last BigInteger entry, so BigInteger writes as xsd:integer.
    add(BigInteger.class, SchemaTypes.xsd("integer"), new XSDIntegerSerializer(), integer);
    Deserializer longDeser = new XSDLongDeserializer();
    XMLName unsignedInt = SchemaTypes.xsd("unsignedInt");
    // Each unsigned type is paired with the next wider primitive. An unsignedInt goes up to
    // 4294967295, which does not fit in an int, so it maps to long. unsignedShort maps to int and
    // unsignedByte to short in the same way.
    addBoth(Long.TYPE, Long.class, unsignedInt, new XSDLongSerializer(unsignedInt), longDeser);
    // Added after unsignedInt, so long and Long write as xsd:long, while an xsd:unsignedInt still
    // reads into a long.
    addBoth(Long.TYPE, Long.class, SchemaTypes.xsd("long"), new XSDLongSerializer(), longDeser);
    Deserializer intDeser = new XSDIntDeserializer();
    XMLName unsignedShort = SchemaTypes.xsd("unsignedShort");
    addBoth(Integer.TYPE, Integer.class, unsignedShort, new XSDIntSerializer(unsignedShort),
            intDeser);
    addBoth(Integer.TYPE, Integer.class, SchemaTypes.xsd("int"), new XSDIntSerializer(), intDeser);
    Deserializer shortDeser = new XSDShortDeserializer();
    XMLName unsignedByte = SchemaTypes.xsd("unsignedByte");
    addBoth(Short.TYPE, Short.class, unsignedByte, new XSDShortSerializer(unsignedByte),
            shortDeser);
    addBoth(Short.TYPE, Short.class, SchemaTypes.xsd("short"), new XSDShortSerializer(), shortDeser);
    addBoth(Byte.TYPE, Byte.class, SchemaTypes.xsd("byte"), new XSDByteSerializer(), new XSDByteDeserializer());

    // dates and times: Calendar maps to xsd:dateTime, Date writes as xsd:dateTime
    Deserializer calendar = new XSDDateTimeDeserializer();
    // All of the partial date and time types read back through one dateTime deserializer into a
    // Calendar. Only the serializers differ, each writing its own lexical form.
    add(Calendar.class, SchemaTypes.xsd("gDay"), new XSDGDaySerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("gMonth"), new XSDGMonthSerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("gMonthDay"), new XSDGMonthDaySerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("gYear"), new XSDGYearSerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("gYearMonth"), new XSDGYearMonthSerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("time"), new XSDTimeSerializer(), calendar);
    add(Calendar.class, SchemaTypes.xsd("date"), new XSDDateSerializer(), calendar);
    Serializer dateTime = new XSDDateTimeSerializer();
    // dateTime is the last Calendar entry, and it is added before Date for the same XML type. An
    // xsd:dateTime therefore reads as a Calendar.
    add(Calendar.class, SchemaTypes.xsd("dateTime"), dateTime, calendar);
    // Date reuses the Calendar dateTime serializer object but reads through its own Date
    // deserializer.
    add(Date.class, SchemaTypes.xsd("dateTime"), dateTime, new JavaDateDeserializer());
    add(Duration.class, SchemaTypes.xsd("duration"), new XSDDurationSerializer(), new XSDDurationDeserializer());

    add(QName.class, SchemaTypes.xsd("QName"), new XSDQNameSerializer(), new XSDQNameDeserializer());
    // base64Binary is added after hexBinary, so byte[] writes as base64Binary while both XML types
    // read into byte[].
    add(byte[].class, SchemaTypes.xsd("hexBinary"), new XSDHexBinarySerializer(), new XSDHexBinaryDeserializer());
    add(byte[].class, SchemaTypes.xsd("base64Binary"), new XSDBase64BinarySerializer(),
        new XSDBase64BinaryDeserializer());

    // One codec object serves as both serializer and deserializer.
    XSDAnyCodec any = new XSDAnyCodec();
    // Object is registered before SOAPElement for xsd:anyType, so an anyType value reads as an
    // Object through XSDAnyCodec.
    add(Object.class, SchemaTypes.xsd("anyType"), any, any);
    SOAPElementCodec soapElement = new SOAPElementCodec();
    add(SOAPElement.class, SchemaTypes.xsd("anyType"), soapElement, soapElement);

    // arrays and collections as soapenc:Array
    addCodec(Object[].class, new SoapArrayCodec());
    addCodec(java.util.Collection.class, new JavaUtilCollectionCodec());
    addCodec(java.util.List.class, new JavaUtilListCodec());
    addCodec(java.util.ArrayList.class, new JavaUtilArrayListCodec());
    addCodec(java.util.LinkedList.class, new JavaUtilLinkedListCodec());
    addCodec(java.util.Vector.class, new JavaUtilVectorCodec());
    addCodec(java.util.Stack.class, new JavaUtilStackCodec());
    addCodec(java.util.Set.class, new JavaUtilSetCodec());
    JavaUtilTreeSetCodec treeSet = new JavaUtilTreeSetCodec();
    // One TreeSet codec serves TreeSet and SortedSet alike.
    addCodec(java.util.TreeSet.class, treeSet);
    addCodec(java.util.SortedSet.class, treeSet);
    addCodec(java.util.HashSet.class, new JavaUtilHashSetCodec());
  }

  /**
   * The parameter type requires every collection codec to be a SoapArrayCodec. The codec is passed
   * twice because it both writes and reads.
   */
  private void addCodec(Class javaType, SoapArrayCodec codec) {
    add(javaType, SoapTypes.Array, codec, codec);
  }
}
