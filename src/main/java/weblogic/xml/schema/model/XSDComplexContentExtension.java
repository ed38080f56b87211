/*
 * Marks complexContent derived by extension: it reports type code 21, which
 * XSDComplexContent.isExtension tests for, and the extension element name, inheriting everything
 * else from the derivation base.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * An extension has a base and content
 */

public class XSDComplexContentExtension extends XSDComplexContentDerivation
  implements Cloneable {

  private static final boolean DEBUG = false;

  public int getTypeCode() {
    return 21;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.EXTENSION_ENAME;
  }

  // ==============================================
  //  Cloning
  // ==============================================
  
  public Object clone() {
    return super.clone();
  }
}
