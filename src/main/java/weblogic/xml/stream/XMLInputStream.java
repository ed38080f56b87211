package weblogic.xml.stream;

/**
 * A stream of XML events read one at a time. At the end, next() and peek() return null.
 */
public interface XMLInputStream
{
  /** Takes the next event, or null at the end. */
  XMLEvent next() throws XMLStreamException;

  /** The next event without taking it, or null at the end. */
  XMLEvent peek() throws XMLStreamException;

  /**
   * Moves forward until the next event's type is one of the bits of the mask; that event is left
   * to be read. False (and the stream exhausted) when none comes.
   */
  boolean skip(int eventTypeMask) throws XMLStreamException;

  /**
   * As skip(int), for an event that also has this name (local name, and namespace unless the
   * given one is null).
   */
  boolean skip(XMLName name, int eventTypeMask) throws XMLStreamException;

  /** Takes the next start element through its matching end element. */
  void skipElement() throws XMLStreamException;

  /**
   * A separate stream over the contents of the next element (its start and end tags excluded);
   * this stream is not moved.
   */
  XMLInputStream getSubStream() throws XMLStreamException;

  /**
   * Releases the source; a BufferedXMLInputStream can still reset to its mark afterwards.
   */
  void close() throws XMLStreamException;
}
