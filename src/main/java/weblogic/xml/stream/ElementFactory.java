/*
 * Builds names, attributes and events from the implementation classes in the events package, so
 * callers see only the stream interfaces; attribute names built here never carry a namespace URI.
 */
package weblogic.xml.stream;

import weblogic.xml.stream.events.AttributeImpl;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.EndElementEvent;
import weblogic.xml.stream.events.StartElementEvent;
import weblogic.xml.stream.events.XMLNameImpl;

/**
 * Creates names, attributes and events (also called from generated code).
 */
public class ElementFactory
{
  public static XMLName createXMLName(String localName)
  {
    // Both the namespace URI and the prefix are null, so the name is in no namespace.
    return new XMLNameImpl(null, localName, null);
  }

  public static XMLName createXMLName(String namespaceUri, String localName)
  {
    return new XMLNameImpl(namespaceUri, localName, null);
  }

  public static XMLName createXMLName(String namespaceUri, String localName, String prefix)
  {
    return new XMLNameImpl(namespaceUri, localName, prefix);
  }

  public static Attribute createAttribute(XMLName name, String value)
  {
    return new AttributeImpl(name, value);
  }

  /**
   * An attribute named by its text as written ("p:local", or "xmlns:p" for a declaration); it has
   * no namespace URI.
   */
  public static Attribute createAttribute(String qualifiedName, String value)
  {
    // Splits at the first colon: "p:local" gives prefix p and local part local, while a name with
    // no colon keeps its whole text as the local part.
    int colon = qualifiedName.indexOf(':');
    XMLName name = colon < 0
      ? new XMLNameImpl(null, qualifiedName, null)
      : new XMLNameImpl(null, qualifiedName.substring(colon + 1), qualifiedName.substring(0, colon));
    return new AttributeImpl(name, value);
  }

  /** An xmlns:prefix declaration (xmlns for a null or "" prefix). */
  public static Attribute createNamespaceAttribute(String prefix, String namespaceUri)
  {
    // For prefix p the name has prefix xmlns and local part p, written xmlns:p, and the attribute
    // value is the namespace URI.
    XMLName name = prefix == null || prefix.length() == 0
      ? new XMLNameImpl(null, "xmlns", null)
      : new XMLNameImpl(null, prefix, "xmlns");
    return new AttributeImpl(name, namespaceUri);
  }

  public static CharacterData createCharacterData(String content)
  {
    return new CharacterDataEvent(content);
  }

  public static StartElement createStartElement(XMLName name)
  {
    return new StartElementEvent(name);
  }

  public static EndElement createEndElement(XMLName name)
  {
    return new EndElementEvent(name);
  }
}
