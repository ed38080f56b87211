/*
 * Models an xsd:choice model group, supplying only type code 16 and the choice element name on top
 * of XSDModelGroup.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * XSDChoice
 */
public class XSDChoice extends XSDModelGroup 
  implements XSDParticle, Cloneable {

  public XSDChoice() {
    super();
  }

  public int getTypeCode() {
    return 16;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.CHOICE_ENAME;
  }
}
