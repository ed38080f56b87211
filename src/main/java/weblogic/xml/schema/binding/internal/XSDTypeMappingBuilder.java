package weblogic.xml.schema.binding.internal;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.stream.ElementFactory;

/**
 * The type mapping builder for XML Schema. Also holds, for each builtin
 * XSD type name, a Java expression that creates that name in generated
 * code.
 */
public class XSDTypeMappingBuilder extends TypeMappingBuilderBase {

  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private static final String[] BUILTIN_NAMES = {
    "anyType", "anySimpleType", "string", "normalizedString", "token",
    "language", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY",
    "ENTITIES", "NMTOKEN", "NMTOKENS", "anyURI", "QName", "NOTATION",
    "boolean", "byte", "short", "int", "long", "float", "double", "decimal",
    "integer", "nonPositiveInteger", "negativeInteger", "nonNegativeInteger",
    "positiveInteger", "unsignedByte", "unsignedShort", "unsignedInt",
    "unsignedLong", "dateTime", "date", "time", "gYear", "gYearMonth",
    "gMonth", "gMonthDay", "gDay", "duration", "base64Binary", "hexBinary"
  };

  /** builtin XSD type name (XMLName) to a Java expression creating it */
  public static Map builtinTypes = new HashMap();

  static {
    for (int i = 0; i < BUILTIN_NAMES.length; i++) {
      builtinTypes.put(ElementFactory.createXMLName(XSD_NS, BUILTIN_NAMES[i], "xsd"),
                       "weblogic.xml.stream.ElementFactory.createXMLName(\"" +
                       XSD_NS + "\", \"" + BUILTIN_NAMES[i] + "\", \"xsd\")");
    }
  }

  public XSDTypeMappingBuilder() {}
}
