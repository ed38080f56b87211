/*
 * Hands out output streams that render events as text to a Writer, either as given or indented
 * with whitespace-only text dropped, and in-memory pipes whose added events can be read back in
 * order.
 */
package weblogic.xml.babel.stream;

import java.io.Writer;

import weblogic.xml.stream.XMLInputOutputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.stream.XMLStreamException;

/**
 * The default output stream factory: text writers and in-memory pipes.
 */
public class XMLOutputStreamFactoryImpl
  extends XMLOutputStreamFactory
{
  public XMLOutputStreamFactoryImpl()
  {
  }

  public XMLOutputStream newOutputStream(Writer writer) throws XMLStreamException
  {
    return new XMLOutputStreamBase(new XMLDataWriter(writer));
  }

  public XMLOutputStream newDebugOutputStream(Writer writer) throws XMLStreamException
  {
    return new XMLOutputStreamBase(XMLDataWriter.getDebugWriter(writer));
  }

  public XMLInputOutputStream newInputOutputStream()
  {
    return new XMLInputOutputStreamBase();
  }
}
