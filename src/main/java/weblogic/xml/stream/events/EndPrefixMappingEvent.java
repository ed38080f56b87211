/*
 * Nameless END_PREFIX_MAPPING event holding only the prefix whose binding leaves scope.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.EndPrefixMapping;

/**
 * A namespace binding going out of scope.
 */
public class EndPrefixMappingEvent
  extends ElementEvent
  implements EndPrefixMapping
{
  private String prefix;

  public EndPrefixMappingEvent(String prefix)
  {
    super(END_PREFIX_MAPPING, null);
    this.prefix = prefix;
  }

  public String toString()
  {
    // No URI is kept, so only the prefix prints.
    return "[END_PREFIX_MAPPING " + prefix + "]";
  }
}
