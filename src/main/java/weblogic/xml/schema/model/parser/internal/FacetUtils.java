package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.stream.XMLName;

/**
 * Maps a facet element name to its XSDFacet type code.
 */
final class FacetUtils {

  /**
   * The order must follow the XSDFacet codes from LENGTH upward, because the code is LENGTH plus
   * the index; PATTERN_ENAME at index 3 gives LENGTH + 3. Keep maxExclusive before minExclusive
   * before minInclusive.
   */
  private static final XMLName[] NAMES = {
    SchemaTypes.LENGTH_ENAME,
    SchemaTypes.MINLENGTH_ENAME,
    SchemaTypes.MAXLENGTH_ENAME,
    SchemaTypes.PATTERN_ENAME,
    SchemaTypes.ENUMERATION_ENAME,
    SchemaTypes.WHITESPACE_ENAME,
    SchemaTypes.MAXINCLUSIVE_ENAME,
    SchemaTypes.MAXEXCLUSIVE_ENAME,
    SchemaTypes.MINEXCLUSIVE_ENAME,
    SchemaTypes.MININCLUSIVE_ENAME,
    SchemaTypes.TOTALDIGITS_ENAME,
    SchemaTypes.FRACTIONDIGITS_ENAME
  };

  private FacetUtils() {
  }

  /**
   * Returns the facet code (XSDFacet.LENGTH .. XSDFacet.FRACTIONDIGITS) for the element name, or
   * -1 when the name is not a facet.
   */
  static int getFacetType(XMLName name) {
    for (int i = 0; i < NAMES.length; i++) {
      if (NAMES[i].equals(name)) {
        return XSDFacet.LENGTH + i;
      }
    }
    // Callers must check for -1 before using the result as a facet code.
    return -1;
  }
}
