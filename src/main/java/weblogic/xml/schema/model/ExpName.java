package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.XMLNameImpl;

/**
 * A mutable expanded name (namespace URI, local name and an optional prefix) used throughout the
 * schema model. Two names are equal when their namespace URIs and local names are equal; the
 * prefix is ignored and a null namespace equals an empty one.
 */
public class ExpName implements XMLName {

  private String namespaceUri;
  private String localName;
  private String prefix;

  public ExpName(String namespaceUri, String localName) {
    this(namespaceUri, localName, null);
  }

  public ExpName(String namespaceUri, String localName, String prefix) {
    this.namespaceUri = namespaceUri;
    this.localName = localName;
    this.prefix = prefix;
  }

  /** copies the given name */
  public ExpName(XMLName name) {
    // Copies all three strings, prefix included. A null name throws NullPointerException.
    this(name.getNamespaceUri(), name.getLocalName(), name.getPrefix());
  }

  /**
   * Splits a "prefix:local" string; the namespace is left null for the caller to resolve. With no
   * colon the prefix is null.
   */
  public static ExpName createFromQName(String qname) {
    // Splits at the first colon, so "a:b:c" gives prefix "a" and local name "b:c".
    int idx = qname.indexOf(':');
    if (idx < 0) {
      return new ExpName(null, qname, null);
    }
    return new ExpName(null, qname.substring(idx + 1), qname.substring(0, idx));
  }

  /** null-safe string equality */
  public static boolean compareStrings(String a, String b) {
    if (a == null) {
      return b == null;
    }
    return a.equals(b);
  }

  /** copies each name of the list into a new ExpName; null gives null */
  public static List cloneListofXMLNames(List names) {
    if (names == null) {
      return null;
    }
    List result = new ArrayList(names.size());
    for (Iterator itr = names.iterator(); itr.hasNext();) {
      XMLName n = (XMLName) itr.next();
      // Null entries stay null, so the result keeps the size and order of the input.
      result.add(n == null ? null : new ExpName(n));
    }
    return result;
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  /**
   * Changing the namespace or local name changes equals. Do not change a name that is held in a
   * hashed set or map.
   */
  public void setUri(String namespaceUri) {
    this.namespaceUri = namespaceUri;
  }

  public String getLocalName() {
    return localName;
  }

  /**
   * Package-private, unlike setUri and setPrefix.
   */
  void setLocalName(String localName) {
    this.localName = localName;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /** "prefix:local", or just the local name when there is no prefix */
  public String getQualifiedName() {
    // A zero-length prefix is treated like null, so no leading colon is written.
    if (prefix == null || prefix.length() == 0) {
      return localName;
    }
    return prefix + ":" + localName;
  }

  public boolean equals(Object o) {
    return XMLNameImpl.namesEqual(this, o);
  }

  /** agrees with the stream's own XMLName implementation */
  public int hashCode() {
    return XMLNameImpl.nameHashCode(this);
  }

  /** "{uri}local", or just the local name when there is no namespace */
  public String toString() {
    // Only a null namespace is left out, so an empty one prints as "{}local". String.valueOf keeps
    // the result non-null even when the local name is null.
    if (namespaceUri == null) {
      return String.valueOf(localName);
    }
    return "{" + namespaceUri + "}" + localName;
  }
}
