package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The restriction child of xsd:complexContent: a base and a content model.
 */
public class XSDComplexContentRestriction extends XSDComplexContentDerivation
  implements Cloneable {

  /** isRestriction in XSDComplexContent relies on this value, 22. */
  public int getTypeCode() {
    return 22;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.RESTRICTION_ENAME;
  }

  /**
   * This class adds no fields, so it has nothing to copy beyond what super.clone() copies.
   */
  public Object clone() {
    return super.clone();
  }
}
