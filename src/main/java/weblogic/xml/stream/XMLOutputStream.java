package weblogic.xml.stream;

/**
 * A sink of XML events.
 */
public interface XMLOutputStream
{
  /**
   * Attributes of a start element must follow it, through add(Attribute).
   */
  void add(XMLEvent event) throws XMLStreamException;

  /** Adds an attribute (or an xmlns declaration) to the start element just added. */
  void add(Attribute attribute) throws XMLStreamException;

  /** Adds every remaining event of the input. */
  void add(XMLInputStream input) throws XMLStreamException;

  void flush() throws XMLStreamException;

  void close() throws XMLStreamException;
}
