package weblogic.xml.stream;

/**
 * A namespace binding coming into scope; it comes just before the start tag that declares it.
 * The default namespace has the prefix "" or null.
 */
public interface StartPrefixMapping
  extends XMLEvent
{
  String getPrefix();

  /**
   * The URI bound from the next start tag on, until the matching EndPrefixMapping.
   */
  String getNamespaceUri();
}
