package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * A schema component with a name (type, element, attribute, group, notation, identity
 * constraint). The name is held in a private ExpName copy, so shared constants are never changed.
 */
public abstract class XSDNamedObject extends XSDObject {

  private ExpName name;

  public XSDNamedObject(XMLName name) {
    // A null name becomes an empty ExpName, so name is never null and the setters always have an
    // object to change.
    this.name = (name == null ? new ExpName(null, null) : new ExpName(name));
  }

  public XSDNamedObject() {
    this(null);
  }

  public XMLName getXMLName() {
    return name;
  }

  /** the local name */
  public String getName() {
    return name.getLocalName();
  }

  public void setXMLNameFromNCName(String ncname) {
    name.setLocalName(ncname);
  }

  /** sets the namespace of the name */
  public void setUri(String uri) {
    name.setUri(uri);
  }

  /** same as setUri: the target namespace of a component is the namespace of its name */
  public void setTargetNamespace(String uri) {
    name.setUri(uri);
  }

  protected void getSubAttributes(List storage, boolean trustPrefix) {
    super.getSubAttributes(storage, trustPrefix);
    if (name.getLocalName() != null) {
      storage.add(new XSDObjectAttribute("name", name.getLocalName()));
    }
  }

  public Object clone() {
    XSDNamedObject c = (XSDNamedObject) super.clone();
    // A fresh copy is needed because setUri and setXMLNameFromNCName change the name in place.
    c.name = new ExpName(name);
    return c;
  }
}
