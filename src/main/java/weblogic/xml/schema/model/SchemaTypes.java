/*
 * Gives the schema element, facet and built-in type names as fixed XMLName constants in the XML
 * Schema namespace with prefix "xsd", plus xml:lang in the XML namespace. Each constant is built
 * once by xsd() when the class loads and is then shared by all users. xsd() itself builds a new
 * ExpName on every call, which is how SchemaForSchema names the derived built-in types that have
 * no constant here.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The names of the XML Schema elements, facets and built-in types, as ExpName constants in the
 * XML Schema namespace with the prefix "xsd".
 */
public final class SchemaTypes {

  /**
   * Package-private so SchemaForSchema can make this the target namespace of the built-in schema
   * and bind XSD_PREFIX to it.
   */
  static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  /**
   * getQualifiedName joins this prefix to a local name, so xsd("element") prints as "xsd:element".
   */
  static final String XSD_PREFIX = "xsd";

  /**
   * No instances; every member is static.
   */
  private SchemaTypes() {
  }

  /** the XML Schema name with this local part */
  public static XMLName xsd(String local) {
    // XSD_NS and XSD_PREFIX are compile-time constant strings, so they already hold their values
    // while the static fields below call this method during class initialization.
    return new ExpName(XSD_NS, local, XSD_PREFIX);
  }

  /** xml:lang */
  public static final XMLName XML_LANG =
    new ExpName("http://www.w3.org/XML/1998/namespace", "lang", "xml");

  // element names
  public static final XMLName SCHEMA_ENAME = xsd("schema");
  /**
   * Each constant is its own object, so comparing it with a name from another source must use
   * equals, not ==.
   */
  public static final XMLName ELEMENT_ENAME = xsd("element");
  public static final XMLName ATTRIBUTE_ENAME = xsd("attribute");
  public static final XMLName ATTRIBUTE_GROUP_ENAME = xsd("attributeGroup");
  public static final XMLName COMPLEX_TYPE_ENAME = xsd("complexType");
  public static final XMLName SIMPLE_TYPE_ENAME = xsd("simpleType");
  public static final XMLName SEQUENCE_ENAME = xsd("sequence");
  public static final XMLName CHOICE_ENAME = xsd("choice");
  public static final XMLName ALL_ENAME = xsd("all");
  public static final XMLName GROUP_ENAME = xsd("group");
  public static final XMLName ANY_ENAME = xsd("any");
  public static final XMLName ANY_ATTRIBUTE_ENAME = xsd("anyAttribute");
  public static final XMLName ANNOTATION_ENAME = xsd("annotation");
  public static final XMLName APPINFO_ENAME = xsd("appinfo");
  public static final XMLName DOCUMENTATION_ENAME = xsd("documentation");
  public static final XMLName COMPLEX_CONTENT_ENAME = xsd("complexContent");
  public static final XMLName SIMPLE_CONTENT_ENAME = xsd("simpleContent");
  public static final XMLName EXTENSION_ENAME = xsd("extension");
  public static final XMLName RESTRICTION_ENAME = xsd("restriction");
  /**
   * LIST_ENAME and UNION_ENAME name the elements of the list and union varieties of a simple type.
   */
  public static final XMLName LIST_ENAME = xsd("list");
  public static final XMLName UNION_ENAME = xsd("union");
  public static final XMLName KEY_ENAME = xsd("key");
  public static final XMLName KEYREF_ENAME = xsd("keyref");
  public static final XMLName UNIQUE_ENAME = xsd("unique");
  public static final XMLName SELECTOR_ENAME = xsd("selector");
  public static final XMLName FIELD_ENAME = xsd("field");
  /**
   * These three name the elements whose schema locations a SchemaResolver finds.
   */
  public static final XMLName INCLUDE_ENAME = xsd("include");
  public static final XMLName IMPORT_ENAME = xsd("import");
  public static final XMLName REDEFINE_ENAME = xsd("redefine");
  public static final XMLName NOTATION_ENAME = xsd("notation");

  // facet names
  public static final XMLName LENGTH_ENAME = xsd("length");
  /**
   * With LENGTH_ENAME above, these name the twelve constraining facets; the bounds come as
   * inclusive and exclusive pairs.
   */
  public static final XMLName MINLENGTH_ENAME = xsd("minLength");
  public static final XMLName MAXLENGTH_ENAME = xsd("maxLength");
  public static final XMLName PATTERN_ENAME = xsd("pattern");
  public static final XMLName ENUMERATION_ENAME = xsd("enumeration");
  public static final XMLName WHITESPACE_ENAME = xsd("whiteSpace");
  public static final XMLName MAXINCLUSIVE_ENAME = xsd("maxInclusive");
  public static final XMLName MAXEXCLUSIVE_ENAME = xsd("maxExclusive");
  public static final XMLName MININCLUSIVE_ENAME = xsd("minInclusive");
  public static final XMLName MINEXCLUSIVE_ENAME = xsd("minExclusive");
  public static final XMLName TOTALDIGITS_ENAME = xsd("totalDigits");
  public static final XMLName FRACTIONDIGITS_ENAME = xsd("fractionDigits");

  // built-in type names
  public static final XMLName XSD_ANY_TYPE_ENAME = xsd("anyType");
  public static final XMLName XSD_ANY_SIMPLE_TYPE_ENAME = xsd("anySimpleType");
  public static final XMLName XSD_ANYURI_ENAME = xsd("anyURI");
  public static final XMLName XSD_BASE64BINARY_ENAME = xsd("base64Binary");
  public static final XMLName XSD_BOOLEAN_ENAME = xsd("boolean");
  public static final XMLName XSD_DATETIME_ENAME = xsd("dateTime");
  public static final XMLName XSD_DATE_ENAME = xsd("date");
  public static final XMLName XSD_DECIMAL_ENAME = xsd("decimal");
  public static final XMLName XSD_DOUBLE_ENAME = xsd("double");
  public static final XMLName XSD_DURATION_ENAME = xsd("duration");
  public static final XMLName XSD_FLOAT_ENAME = xsd("float");
  public static final XMLName XSD_GDAY_ENAME = xsd("gDay");
  public static final XMLName XSD_GMONTHDAY_ENAME = xsd("gMonthDay");
  public static final XMLName XSD_GMONTH_ENAME = xsd("gMonth");
  public static final XMLName XSD_GYEARMONTH_ENAME = xsd("gYearMonth");
  public static final XMLName XSD_GYEAR_ENAME = xsd("gYear");
  public static final XMLName XSD_HEXBINARY_ENAME = xsd("hexBinary");
  /**
   * NOTATION and QName keep their upper-case letters.
   */
  public static final XMLName XSD_NOTATION_ENAME = xsd("NOTATION");
  public static final XMLName XSD_QNAME_ENAME = xsd("QName");
  public static final XMLName XSD_STRING_ENAME = xsd("string");
  public static final XMLName XSD_TIME_ENAME = xsd("time");
  /**
   * integer is the only derived type named here; SchemaForSchema builds it as a restriction of
   * decimal with fractionDigits 0, and every other type name above is a primitive or anyType.
   */
  public static final XMLName XSD_INTEGER_ENAME = xsd("integer");
}
