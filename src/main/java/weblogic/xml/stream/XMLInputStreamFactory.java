/*
 * Gives input streams that parse bytes or a file; newInstance always builds the
 * weblogic.xml.babel.stream implementation, and newBufferedInputStream wraps a stream so it can
 * mark and reset.
 */
package weblogic.xml.stream;

import java.io.File;
import java.io.InputStream;

/**
 * Creates XML input streams that parse documents.
 */
public abstract class XMLInputStreamFactory
{
  public static XMLInputStreamFactory newInstance()
  {
    return new weblogic.xml.babel.stream.XMLInputStreamFactoryImpl();
  }

  public abstract XMLInputStream newInputStream(InputStream in)
    throws XMLStreamException;

  public abstract XMLInputStream newInputStream(File file)
    throws XMLStreamException;

  public abstract BufferedXMLInputStream newBufferedInputStream(XMLInputStream in)
    throws XMLStreamException;
}
