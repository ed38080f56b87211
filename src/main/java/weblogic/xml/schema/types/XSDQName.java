package weblogic.xml.schema.types;

import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:QName lexical form "prefix:local".
 */
public final class XSDQName {

  private XSDQName() {
  }

  /** "prefix:local", or "local" when the prefix is null or empty; the namespace is not used */
  public static String getXml(String namespaceUri, String localName, String prefix) {
    // An empty prefix is treated like null, so the default namespace gives an unprefixed name.
    if (prefix == null || prefix.length() == 0) {
      return localName;
    }
    return prefix + ":" + localName;
  }

  /** "prefix:local" for the QName's local part, or "local" when the prefix is null or empty */
  public static String getXml(QName qname, String prefix) {
    return getXml(qname.getNamespaceURI(), qname.getLocalPart(), prefix);
  }

  /** the prefix of a lexical QName, or null when it has none */
  public static String getPrefixFromQName(String qname) {
    // Only the first colon splits, so "a:b:c" gives prefix "a" and local part "b:c".
    int idx = qname.indexOf(':');
    return idx < 0 ? null : qname.substring(0, idx);
  }

  /**
   * Builds the QName of a lexical QName whose prefix is already resolved to namespaceUri (null
   * for none).
   * @param collapse whether to collapse whitespace in the text first
   */
  public static QName convertXml(String xml, String namespaceUri, boolean collapse) {
    String s = collapse ? WhitespaceUtils.collapse(xml) : xml;
    String prefix = getPrefixFromQName(s);
    // Skips the prefix and its colon, so "tns:order" gives the local part "order".
    String local = (prefix == null) ? s : s.substring(prefix.length() + 1);
    // Null URI and prefix are passed as "", the value QName uses for none.
    return new QName(namespaceUri == null ? "" : namespaceUri, local,
                     prefix == null ? "" : prefix);
  }

  /**
   * Resolves the prefix with a prefix to namespace map, where "" is the default namespace.
   * @throws IllegalArgumentException if a prefix is not bound
   */
  public static QName convertXml(String xml, Map prefixToUri, boolean collapse) {
    String s = collapse ? WhitespaceUtils.collapse(xml) : xml;
    String prefix = getPrefixFromQName(s);
    // An unprefixed name looks up "", so it takes the default namespace when the map has one.
    String uri = (String) prefixToUri.get(prefix == null ? "" : prefix);
    // Only a prefixed name fails when unbound; an unprefixed name without a default namespace gets
    // no namespace.
    if (prefix != null && uri == null) {
      throw new IllegalArgumentException("no namespace bound to prefix \"" + prefix
                                         + "\" in QName \"" + s + "\"");
    }
    // The text is already collapsed above, so it is not collapsed again.
    return convertXml(s, uri, false);
  }

  /** convertXml(xml, prefixToUri, true) */
  public static QName convertXml(String xml, Map prefixToUri) {
    return convertXml(xml, prefixToUri, true);
  }
}
