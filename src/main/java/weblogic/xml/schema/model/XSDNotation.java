/*
 * Models xsd:notation with optional public and system identifiers. getSubAttributes writes each
 * identifier only when it is set, after the id and name that the base classes add. A notation has
 * no child components, so getChildren always returns the shared empty iterator.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * Models xsd:notation, with its public and system identifiers.
 */
public class XSDNotation extends XSDNamedObject implements Cloneable {

  private String publicId;
  private String systemId;

  public XSDNotation() {
  }

  public int getTypeCode() {
    return 31;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.NOTATION_ENAME;
  }

  public void setPublic(String publicId) {
    this.publicId = publicId;
  }

  public void setSystem(String systemId) {
    this.systemId = systemId;
  }

  protected void getSubAttributes(List storage, boolean trustPrefix) {
    super.getSubAttributes(storage, trustPrefix);
    if (publicId != null) {
      storage.add(new XSDObjectAttribute("public", publicId));
    }
    if (systemId != null) {
      storage.add(new XSDObjectAttribute("system", systemId));
    }
  }

  public XSDObjectIterator getChildren() {
    return EmptyXSDObjectIterator.INSTANCE;
  }

  /**
   * Both fields are strings, so the base clone, which copies the name, is all that is needed.
   */
  public Object clone() {
    return super.clone();
  }
}
