package weblogic.xml.stream;

/**
 * Text content (adjacent text and CDATA sections come as one event).
 */
public interface CharacterData
  extends XMLEvent
{
  /**
   * Adjacent text and CDATA sections are already merged into this one string.
   */
  String getContent();

  /** True when the content is not null and not empty. */
  boolean hasContent();
}
