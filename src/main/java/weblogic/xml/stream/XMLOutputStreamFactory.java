package weblogic.xml.stream;

import java.io.Writer;

/**
 * Creates XML output streams that write text, and in-memory pipes.
 */
public abstract class XMLOutputStreamFactory
{
  public static XMLOutputStreamFactory newInstance()
  {
    // Builds a new babel implementation on every call; nothing is cached.
    return new weblogic.xml.babel.stream.XMLOutputStreamFactoryImpl();
  }

  /** Writes the events as they come. */
  public abstract XMLOutputStream newOutputStream(Writer writer)
    throws XMLStreamException;

  /** Writes the events indented for reading. */
  public abstract XMLOutputStream newDebugOutputStream(Writer writer)
    throws XMLStreamException;

  /**
   * An in-memory pipe: the events added to it are read back in the same order.
   */
  public abstract XMLInputOutputStream newInputOutputStream()
    throws XMLStreamException;
}
