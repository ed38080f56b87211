/*
 * Sends the text an XMLWriter produces to a java.io.Writer, turning each IOException into an
 * XMLStreamException that keeps the message and the cause. The encoding it reports is read from
 * the Writer only when that is an OutputStreamWriter.
 */
package weblogic.xml.babel.stream;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import weblogic.xml.stream.XMLStreamException;

/**
 * An XMLWriter onto a java.io.Writer.
 */
public class XMLDataWriter
  extends XMLWriter
{
  private Writer out;

  public XMLDataWriter(Writer out)
  {
    this.out = out;
  }

  /** A writer that indents the tags (whitespace normalized) for reading. */
  public static XMLWriter getDebugWriter(Writer out) throws XMLStreamException
  {
    XMLWriter w = new XMLDataWriter(out);
    w.setNormalizeWhiteSpace(true);
    return w;
  }

  protected void write(String text) throws XMLStreamException
  {
    try {
      out.write(text);
    } catch(IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }

  protected String getEncoding()
  {
    if(!(out instanceof OutputStreamWriter))
      return null;
    String enc = ((OutputStreamWriter)out).getEncoding();
    try {
      // OutputStreamWriter reports historical names such as UTF8, which Charset.forName maps to
      // UTF-8. A name the JVM does not know makes forName throw an IllegalArgumentException, and
      // then the raw name is kept.
      return enc == null ? null : Charset.forName(enc).name();
    } catch(IllegalArgumentException e) {
      return enc;
    }
  }

  public void flush() throws XMLStreamException
  {
    try {
      out.flush();
    } catch(IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }

  public void close() throws XMLStreamException
  {
    try {
      out.close();
    } catch(IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }
}
