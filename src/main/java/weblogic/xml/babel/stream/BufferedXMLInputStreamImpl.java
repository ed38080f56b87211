package weblogic.xml.babel.stream;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import weblogic.xml.stream.BufferedXMLInputStream;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Wraps an input stream so that it can go back to a mark: every event from the mark on is kept,
 * and reset() reads them again.
 */
public class BufferedXMLInputStreamImpl
  extends AbstractXMLInputStream
  implements BufferedXMLInputStream
{
  private XMLInputStream source;
  /** Events from the mark on, or null when there is no mark. */
  private List recorded;

  public BufferedXMLInputStreamImpl(XMLInputStream source)
  {
    this.source = source;
  }

  protected boolean produce() throws XMLStreamException
  {
    XMLEvent e = source.next();
    if(e == null)
      return false;
    enqueue(e);
    // Only while a mark is set is each new event also recorded, so that reset() can replay it.
    if(recorded != null)
      recorded.add(e);
    return true;
  }

  public void mark()
  {
    // Events already looked ahead at have not been read yet, so they belong after the mark.
    recorded = new ArrayList(queue);
  }

  public void reset()
  {
    // Without a mark, reset() changes nothing. The queue gets a copy of the recording, so a later
    // reset() replays again from the same mark.
    if(recorded != null)
      queue = new LinkedList(recorded);
  }

  public void close() throws XMLStreamException
  {
    super.close();
    source.close();
  }
}
