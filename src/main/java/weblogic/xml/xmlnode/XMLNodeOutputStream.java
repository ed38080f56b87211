package weblogic.xml.xmlnode;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An output stream that builds XMLNodes: everything written goes into the target node as its
 * content. Several top-level elements may be written; when the target has no name of its own,
 * its stream() gives back just what was written.
 */
public class XMLNodeOutputStream
  implements XMLOutputStream
{
  private XMLNode target;
  private XMLNode current;
  /** The node whose start tag came last, for add(Attribute). */
  private XMLNode lastStarted;

  public XMLNodeOutputStream(XMLNode target)
  {
    this.target = target;
    // Writing starts inside the target, so top-level elements become its children.
    this.current = target;
  }

  public void add(XMLEvent event) throws XMLStreamException
  {
    switch(event.getType()) {
    case XMLEvent.START_ELEMENT:
      current = current.addElement((StartElement)event);
      lastStarted = current;
      break;
    case XMLEvent.END_ELEMENT:
      // An end tag at the target level has no start tag written here to match.
      if(current == target)
        throw new XMLStreamException("end tag " + event.getName() + " without a start tag");
      current = current.parent;
      break;
    default:
      current.addContent(event);
    }
  }

  public void add(Attribute attribute) throws XMLStreamException
  {
    // Needs a start tag written earlier; the attribute goes to that element whether or not it has
    // been closed.
    if(lastStarted == null)
      throw new XMLStreamException("attribute " + attribute + " added with no start element before it");
    lastStarted.addAttribute(attribute);
  }

  public void add(XMLInputStream input) throws XMLStreamException
  {
    // Reads until next() gives null.
    for(XMLEvent e = input.next(); e != null; e = input.next())
      add(e);
  }

  /**
   * Nothing is buffered: every add goes straight into the tree, so flush and close have no work.
   */
  public void flush()
  {
  }

  public void close()
  {
  }
}
