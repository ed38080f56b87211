package weblogic.xml.stream;

import java.io.IOException;

/**
 * A failure while reading or writing an XML stream.
 */
public class XMLStreamException
  extends IOException
{
  /**
   * Extends IOException, so callers catching IOException also catch stream failures.
   */
  public XMLStreamException()
  {
    super();
  }

  public XMLStreamException(String msg)
  {
    super(msg);
  }

  public XMLStreamException(Throwable cause)
  {
    super(cause);
  }

  public XMLStreamException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
