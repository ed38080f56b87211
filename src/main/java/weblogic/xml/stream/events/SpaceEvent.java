/*
 * Whitespace-only text as a SPACE-typed CharacterDataEvent.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.Space;

/**
 * Whitespace-only text.
 */
public class SpaceEvent
  extends CharacterDataEvent
  implements Space
{
  public SpaceEvent(String content)
  {
    super(content);
    // Replaces the superclass's CHARACTER_DATA type so isSpace is true.
    type = SPACE;
  }
}
