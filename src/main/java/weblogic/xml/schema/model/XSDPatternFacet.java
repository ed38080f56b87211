package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The pattern facet; a type may carry several, gathered in facet slot 4.
 */
public class XSDPatternFacet extends XSDFacet implements Cloneable {

  protected XMLName getXSDTypeName() {
    return SchemaTypes.PATTERN_ENAME;
  }

  /**
   * isLegalFacet accepts PATTERN for lists and for unions.
   */
  public int getFacetType() {
    return PATTERN;
  }

  public Object clone() {
    return super.clone();
  }
}
