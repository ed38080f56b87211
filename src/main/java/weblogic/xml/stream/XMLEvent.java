package weblogic.xml.stream;

/**
 * One event of an XML stream. The type codes are bit flags, so several kinds can be combined into
 * a mask (see {@link XMLInputStream#skip(int)}).
 */
public interface XMLEvent
{
  /**
   * Each code is a single bit, so kinds combine into a mask; START_ELEMENT | END_ELEMENT is 6.
   */
  int START_ELEMENT = 2;
  int END_ELEMENT = 4;
  int PROCESSING_INSTRUCTION = 8;
  int CHARACTER_DATA = 16;
  int COMMENT = 32;
  int SPACE = 64;
  int START_DOCUMENT = 256;
  int END_DOCUMENT = 512;
  int START_PREFIX_MAPPING = 1024;
  int END_PREFIX_MAPPING = 2048;
  /**
   * A new code must be a power of two not used here, so masks stay unambiguous.
   */
  int CHANGE_PREFIX_MAPPING = 4096;

  int getType();

  /** The element name, or null for events without one. */
  XMLName getName();

  boolean hasName();

  /** Where the event was read, or null when unknown. */
  Location getLocation();

  boolean isEndElement();

  boolean isCharacterData();

  boolean isSpace();
}
