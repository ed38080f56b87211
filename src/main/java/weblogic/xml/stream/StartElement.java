package weblogic.xml.stream;

import java.util.Map;

/**
 * A start tag: its attributes, its own namespace declarations and the namespace bindings in scope
 * at this element.
 */
public interface StartElement
  extends XMLEvent
{
  /** The attributes, without namespace declarations. */
  AttributeIterator getAttributes();

  /** The namespace declarations made on this element, as xmlns / xmlns:p attributes. */
  AttributeIterator getNamespaces();

  /** The attribute with this namespace URI and local name, or null. */
  Attribute getAttributeByName(XMLName name);

  /**
   * The URI bound to a prefix at this element, ancestors included; null or "" asks for the default
   * namespace. Null when unbound.
   */
  String getNamespaceUri(String prefix);

  /** All bindings in scope (prefix to URI, "" for the default namespace). */
  Map getNamespaceMap();
}
