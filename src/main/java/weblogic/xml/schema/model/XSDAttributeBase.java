/*
 * Keeps the name or the ref to a top-level declaration for attributes and attribute groups, and
 * writes ref out as an attribute.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * Common base of xsd:attribute and xsd:attributeGroup: a name or a ref to a top-level one.
 */
public abstract class XSDAttributeBase extends XSDNamedObject {

  private XMLName ref;

  public XSDAttributeBase(XMLName name) {
    super(name);
  }

  public XMLName getRef() {
    return ref;
  }

  public void setRef(XMLName ref) {
    this.ref = ref;
  }

  protected void getSubAttributes(List storage, boolean trustPrefix) {
    super.getSubAttributes(storage, trustPrefix);
    if (ref != null) {
      storage.add(new XSDObjectAttribute("ref", getXMLNameAsXML(ref, trustPrefix)));
    }
  }

  public Object clone() {
    XSDAttributeBase c = (XSDAttributeBase) super.clone();
    if (ref != null) {
      // Copying ref into a new ExpName lets the clone's ref change without touching the
      // original's.
      c.ref = new ExpName(ref);
    }
    return c;
  }
}
