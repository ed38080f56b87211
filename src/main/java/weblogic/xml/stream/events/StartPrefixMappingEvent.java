/*
 * Nameless START_PREFIX_MAPPING event holding a prefix and the namespace URI it is bound to.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.StartPrefixMapping;

/**
 * A namespace binding coming into scope; "" or null is the default namespace.
 */
public class StartPrefixMappingEvent
  extends ElementEvent
  implements StartPrefixMapping
{
  private String prefix;
  private String namespaceUri;

  public StartPrefixMappingEvent(String prefix, String namespaceUri)
  {
    super(START_PREFIX_MAPPING, null);
    this.prefix = prefix;
    this.namespaceUri = namespaceUri;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public String getNamespaceUri()
  {
    return namespaceUri;
  }

  public String toString()
  {
    // Prints both as given, so a default-namespace binding with prefix "" and URI "u" prints
    // "[START_PREFIX_MAPPING =u]".
    return "[START_PREFIX_MAPPING " + prefix + "=" + namespaceUri + "]";
  }
}
