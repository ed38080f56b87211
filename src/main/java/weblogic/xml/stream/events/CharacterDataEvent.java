/*
 * Wraps a run of text as a nameless CHARACTER_DATA event; SpaceEvent extends it and changes only
 * the type.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.CharacterData;

/**
 * Text content.
 */
public class CharacterDataEvent
  extends ElementEvent
  implements CharacterData
{
  protected String content;

  public CharacterDataEvent(String content)
  {
    super(CHARACTER_DATA, null);
    this.content = content;
  }

  public String getContent()
  {
    return content;
  }

  public boolean hasContent()
  {
    // False for null as well as empty text.
    return content != null && content.length() > 0;
  }

  public String toString()
  {
    return content;
  }
}
