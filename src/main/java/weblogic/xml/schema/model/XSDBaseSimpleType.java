package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * Common base of the built-in primitive types and of user simple types (xsd:simpleType).
 */
public abstract class XSDBaseSimpleType extends XSDAnyType {

  public XSDBaseSimpleType() {
  }

  public XSDBaseSimpleType(XMLName name) {
    super(name);
  }

  public XSDBaseSimpleType(String ns, String ln, String pfx) {
    super(ns, ln, pfx);
  }

  /**
   * Returns 7 for every simple type that does not override this; per XSDObject.getTypeCode, the
   * code equals the parser index.
   */
  public int getTypeCode() {
    return 7;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.SIMPLE_TYPE_ENAME;
  }

  public abstract boolean isPrimitive();

  /** this type or the nearest base type that is a primitive */
  public abstract XSDBaseSimpleType getBasePrimitiveTypeObject() throws XSDException;

  /** the list that defines this type, through its base types, or null if it is not a list */
  public abstract XSDList getListResolved() throws XSDException;

  public abstract SimpleTypeVariety getVariety() throws XSDException;

  /**
   * Called only when getVariety is ATOMIC, so implementations need not handle lists or unions.
   */
  protected abstract boolean isLegalFacetAtomic(int facetType) throws XSDException;

  /**
   * Whether a facet (an XSDFacet type code) may restrict this type: atomic types ask their
   * primitive; lists take length, minLength, maxLength, pattern, enumeration and whiteSpace;
   * unions take pattern and enumeration.
   */
  public boolean isLegalFacet(int facetType) throws XSDException {
    // getVariety may throw XSDException, and that exception passes straight out of this method.
    SimpleTypeVariety v = getVariety();
    if (v == SimpleTypeVariety.ATOMIC) {
      return isLegalFacetAtomic(facetType);
    } else if (v == SimpleTypeVariety.LIST) {
      return facetType == XSDFacet.LENGTH || facetType == XSDFacet.MINLENGTH
        || facetType == XSDFacet.MAXLENGTH || facetType == XSDFacet.PATTERN
        || facetType == XSDFacet.ENUMERATION || facetType == XSDFacet.WHITESPACE;
    } else {
      // Anything not ATOMIC or LIST ends up here, including a null variety, and is then treated as
      // a union.
      return facetType == XSDFacet.PATTERN || facetType == XSDFacet.ENUMERATION;
    }
  }
}
