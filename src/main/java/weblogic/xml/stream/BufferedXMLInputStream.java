package weblogic.xml.stream;

/**
 * An input stream that can go back to a marked position.
 */
public interface BufferedXMLInputStream
  extends XMLInputStream
{
  /** Remembers the current position; events read from here on are kept. */
  void mark() throws XMLStreamException;

  /** Goes back to the mark, even after the end was reached or the stream was closed. */
  void reset() throws XMLStreamException;
}
