package weblogic.xml.babel.stream;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.XMLNameImpl;

/**
 * Base of the input streams: a look-ahead queue in front of a source of events, and the peek, skip
 * and sub-stream logic over it. Subclasses produce events with {@link #produce()}.
 */
public abstract class AbstractXMLInputStream
  implements XMLInputStream
{
  /** Events produced and not yet taken. */
  protected LinkedList queue = new LinkedList();

  /**
   * Adds at least one event to the queue (through {@link #enqueue}); false when the source is at
   * its end.
   */
  protected abstract boolean produce() throws XMLStreamException;

  protected void enqueue(XMLEvent e)
  {
    queue.addLast(e);
  }

  /** True when the queue holds more than index events, producing as needed. */
  private boolean fill(int index) throws XMLStreamException
  {
    // index counts from 0, so fill(i) means event i is queued; a single produce() call may add
    // several events.
    while(queue.size() <= index) {
      if(!produce())
        return false;
    }
    return true;
  }

  public XMLEvent next() throws XMLStreamException
  {
    if(!fill(0))
      return null;
    // The end of the source gives null, not an exception.
    return (XMLEvent)queue.removeFirst();
  }

  public boolean hasNext() throws XMLStreamException
  {
    return fill(0);
  }

  public XMLEvent peek() throws XMLStreamException
  {
    if(!fill(0))
      return null;
    return (XMLEvent)queue.getFirst();
  }

  public boolean skip(int eventTypeMask) throws XMLStreamException
  {
    return skip(null, eventTypeMask);
  }

  public boolean skip(XMLName name, int eventTypeMask) throws XMLStreamException
  {
    for(XMLEvent e = peek(); e != null; e = peek()) {
      // The mask is a set of event-type bits. The matching event is only peeked, so the next call
      // to next() returns it.
      if((e.getType() & eventTypeMask) != 0 && (name == null || nameMatches(name, e.getName())))
        return true;
      next();
    }
    return false;
  }

  private static boolean nameMatches(XMLName wanted, XMLName actual)
  {
    // Events without a name never match a named skip, and a wanted name without a namespace
    // matches any namespace.
    if(actual == null || !wanted.getLocalName().equals(actual.getLocalName()))
      return false;
    return wanted.getNamespaceUri() == null || XMLNameImpl.namesEqual(wanted, actual);
  }

  public void skipElement() throws XMLStreamException
  {
    if(!skip(XMLEvent.START_ELEMENT))
      return;
    // The first next() takes the start element found by skip and raises depth to 1; the loop
    // returns after the matching end element.
    int depth = 0;
    for(XMLEvent e = next(); e != null; e = next()) {
      if(e.getType() == XMLEvent.START_ELEMENT)
        depth++;
      else if(e.getType() == XMLEvent.END_ELEMENT && --depth == 0)
        return;
    }
  }

  public XMLInputStream getSubStream() throws XMLStreamException
  {
    // Only indices into the queue are used and nothing is removed, so the outer stream still
    // returns the whole element afterwards.
    int i = 0;
    while(fill(i) && ((XMLEvent)queue.get(i)).getType() != XMLEvent.START_ELEMENT)
      i++;
    List contents = new ArrayList();
    // The sub-stream holds what lies between the start element and its matching end, without those
    // two events. With no start element it is empty.
    int depth = 1;
    for(i++; fill(i); i++) {
      XMLEvent e = (XMLEvent)queue.get(i);
      if(e.getType() == XMLEvent.START_ELEMENT)
        depth++;
      else if(e.getType() == XMLEvent.END_ELEMENT && --depth == 0)
        break;
      contents.add(e);
    }
    return new ListXMLInputStream(contents);
  }

  public void close() throws XMLStreamException
  {
    // Only the queued events are dropped; the source behind produce() is not closed here.
    queue.clear();
  }
}
