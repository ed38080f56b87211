package weblogic.xml.babel.stream;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputOutputStream;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.StartElementEvent;

/**
 * An in-memory pipe: events added are read back in order; an attribute added goes to the last
 * start element added. The input side ends when nothing is waiting.
 */
public class XMLInputOutputStreamBase
  extends AbstractXMLInputStream
  implements XMLInputOutputStream
{
  protected boolean produce()
  {
    // Events come only from add(), so the input side ends as soon as the queue is drained.
    return false;
  }

  public void add(XMLEvent event)
  {
    enqueue(event);
  }

  public void add(Attribute attribute) throws XMLStreamException
  {
    // An attribute can join only a start element still waiting last in the queue. Once that
    // element is read or another event follows it, the attribute is refused.
    if(queue.isEmpty() || !(queue.getLast() instanceof StartElement))
      throw new XMLStreamException("attribute " + attribute + " added with no start element before it");
    Object last = queue.getLast();
    StartElementEvent start;
    if(last instanceof StartElementEvent) {
      start = (StartElementEvent)last;
    } else {
      // Only a StartElementEvent takes added attributes, so another StartElement is replaced in
      // the queue by one built from it.
      start = new StartElementEvent((StartElement)last);
      queue.set(queue.size() - 1, start);
    }
    start.addAttribute(attribute);
  }

  public void add(XMLInputStream input) throws XMLStreamException
  {
    for(XMLEvent e = input.next(); e != null; e = input.next())
      add(e);
  }

  public void flush()
  {
  }
}
