package weblogic.xml.schema.model;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.XMLName;

/**
 * An attribute of a schema component as it is written out. The name may be qualified
 * ("xml:lang", "xmlns:p"); its prefix is split off.
 */
public class XSDObjectAttribute implements Attribute {

  private final XMLName name;
  private final String value;

  public XSDObjectAttribute(String name, String value) {
    // Splits at the first colon. A null name throws NullPointerException.
    int idx = name.indexOf(':');
    if (idx < 0) {
      // An unqualified attribute gets no namespace.
      this.name = new ExpName(null, name, null);
    } else {
      String prefix = name.substring(0, idx);
      // Only the xml and xmlns prefixes get a uri. Any other prefix keeps a null uri, e.g.
      // "xmlns:tns" gives prefix xmlns and local name tns.
      String uri = null;
      if ("xml".equals(prefix)) {
        uri = "http://www.w3.org/XML/1998/namespace";
      } else if ("xmlns".equals(prefix)) {
        uri = "http://www.w3.org/2000/xmlns/";
      }
      this.name = new ExpName(uri, name.substring(idx + 1), prefix);
    }
    this.value = value;
  }

  public XMLName getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String toString() {
    return name.getQualifiedName() + "=\"" + value + "\"";
  }
}
