/*
 * Builds parsing streams from a byte stream or a file, opened before they are returned so setup
 * errors surface here, and wraps any input stream in a replayable buffered one.
 */
package weblogic.xml.babel.stream;

import java.io.File;
import java.io.InputStream;

import org.xml.sax.InputSource;

import weblogic.xml.stream.BufferedXMLInputStream;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLStreamException;

/**
 * The default input stream factory: parsing streams over the JDK's StAX reader.
 */
public class XMLInputStreamFactoryImpl
  extends XMLInputStreamFactory
{
  public XMLInputStreamFactoryImpl()
  {
  }

  public XMLInputStream newInputStream(InputStream in) throws XMLStreamException
  {
    // Without this check open would find no input at all and fail with "no input given".
    if(in == null)
      throw new XMLStreamException("no input stream given");
    XMLInputStreamBase s = new XMLInputStreamBase();
    s.open(new InputSource(in));
    return s;
  }

  public XMLInputStream newInputStream(File file) throws XMLStreamException
  {
    XMLInputStreamBase s = new XMLInputStreamBase();
    // The file becomes a file: URI used as the system id, so open takes the URL branch and release
    // closes the stream it opens.
    s.open(new InputSource(file.toURI().toString()));
    return s;
  }

  public BufferedXMLInputStream newBufferedInputStream(XMLInputStream in)
  {
    return new BufferedXMLInputStreamImpl(in);
  }
}
