package weblogic.xml.schema.model;

import java.util.Iterator;

import weblogic.xml.stream.XMLName;

/**
 * Builds, once, the schema for the XML Schema namespace with its built-in datatypes: anyType,
 * the primitives (anySimpleType included) and the derived types, each derived type a
 * restriction or list of its base as in XML Schema Part 2. Every public XSDSchema imports it.
 */
final class SchemaForSchema {

  /**
   * Guarded by the class lock in getSchemaForSchemas. It is written once and then shared by every
   * caller.
   */
  private static XSDSchema schemaForSchemas;

  private SchemaForSchema() {
  }

  /**
   * Synchronized so concurrent first callers build only one schema. If build throws, the field
   * stays null and the next call tries again.
   */
  static synchronized XSDSchema getSchemaForSchemas() throws XSDException {
    if (schemaForSchemas == null) {
      schemaForSchemas = build();
    }
    return schemaForSchemas;
  }

  private static XSDSchema build() throws XSDException {
    XSDSchema s = new XSDSchema(false);
    s.setTargetNamespace(SchemaTypes.XSD_NS);
    s.addNamespace(SchemaTypes.XSD_PREFIX, SchemaTypes.XSD_NS);

    s.addType(new XSDUrComplexType());
    // the primitive anySimpleType stands for the simple ur-type, so the walk to a primitive
    // base type of a list or union ends there
    for (Iterator itr = XSDPrimitiveSimpleType.createBuiltInTypes().values().iterator();
         itr.hasNext();) {
      s.addType((XSDAnyType) itr.next());
    }

    // Bases are named by QName only. Each base is added before the types derived from it.
    restrict(s, "normalizedString", "string", XSDFacet.WHITESPACE, "replace");
    restrict(s, "token", "normalizedString", XSDFacet.WHITESPACE, "collapse");
    restrict(s, "language", "token", XSDFacet.PATTERN,
             "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
    restrict(s, "NMTOKEN", "token", XSDFacet.PATTERN, "\\c+");
    list(s, "NMTOKENS", "NMTOKEN");
    restrict(s, "Name", "token", XSDFacet.PATTERN, "\\i\\c*");
    restrict(s, "NCName", "Name", XSDFacet.PATTERN, "[\\i-[:]][\\c-[:]]*");
    // A facet type of 0 adds no facet, so these types differ from NCName only in name.
    restrict(s, "ID", "NCName", 0, null);
    restrict(s, "IDREF", "NCName", 0, null);
    list(s, "IDREFS", "IDREF");
    restrict(s, "ENTITY", "NCName", 0, null);
    list(s, "ENTITIES", "ENTITY");

    // A fractionDigits of 0 leaves only whole numbers. The integer types below narrow this with
    // inclusive bounds.
    restrict(s, "integer", "decimal", XSDFacet.FRACTIONDIGITS, "0");
    restrict(s, "nonPositiveInteger", "integer", XSDFacet.MAXINCLUSIVE, "0");
    restrict(s, "negativeInteger", "nonPositiveInteger", XSDFacet.MAXINCLUSIVE, "-1");
    // range adds both inclusive bounds. The limits match the Java primitive of the same name, so
    // int runs from -2^31 to 2^31 - 1.
    range(s, "long", "integer", "-9223372036854775808", "9223372036854775807");
    range(s, "int", "long", "-2147483648", "2147483647");
    range(s, "short", "int", "-32768", "32767");
    range(s, "byte", "short", "-128", "127");
    restrict(s, "nonNegativeInteger", "integer", XSDFacet.MININCLUSIVE, "0");
    // 2^64 - 1 does not fit in a Java long, so the bound is given as a string.
    restrict(s, "unsignedLong", "nonNegativeInteger", XSDFacet.MAXINCLUSIVE,
             "18446744073709551615");
    restrict(s, "unsignedInt", "unsignedLong", XSDFacet.MAXINCLUSIVE, "4294967295");
    restrict(s, "unsignedShort", "unsignedInt", XSDFacet.MAXINCLUSIVE, "65535");
    restrict(s, "unsignedByte", "unsignedShort", XSDFacet.MAXINCLUSIVE, "255");
    restrict(s, "positiveInteger", "nonNegativeInteger", XSDFacet.MININCLUSIVE, "1");
    return s;
  }

  /** adds a built-in restriction of base, with one facet unless facetType is 0 */
  private static XSDSimpleTypeRestriction restrict(XSDSchema s, String name, String base,
                                                   int facetType, String value) {
    XSDSimpleType t = new XSDSimpleType(SchemaTypes.xsd(name), true);
    XSDSimpleTypeRestriction r = new XSDSimpleTypeRestriction();
    r.setBase(SchemaTypes.xsd(base));
    // With facetType 0 no facet is created and value is ignored.
    if (facetType != 0) {
      r.addFacet(XSDFacet.createXSDFacet(facetType, value));
    }
    t.setRestriction(r);
    s.addType(t);
    return r;
  }

  private static void range(XSDSchema s, String name, String base, String min, String max) {
    // restrict adds the min facet, then the max is added here.
    XSDSimpleTypeRestriction r = restrict(s, name, base, XSDFacet.MININCLUSIVE, min);
    r.addFacet(XSDFacet.createXSDFacet(XSDFacet.MAXINCLUSIVE, max));
  }

  /** adds a built-in list of itemType */
  private static void list(XSDSchema s, String name, String itemType) {
    XSDSimpleType t = new XSDSimpleType(SchemaTypes.xsd(name), true);
    XSDList l = new XSDList();
    l.setItemType(SchemaTypes.xsd(itemType));
    t.setList(l);
    // Links the list back to the type that owns it.
    l.setParent(t);
    s.addType(t);
  }
}
