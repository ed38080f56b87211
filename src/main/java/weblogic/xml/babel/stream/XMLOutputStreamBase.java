/*
 * Dispatches each event by its type to the matching XMLWriter call. flush and close pass straight
 * through, so closing this stream closes the writer and whatever that writer writes to.
 */
package weblogic.xml.babel.stream;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.Comment;
import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An output stream that writes events as text through an XMLWriter. Namespace declarations come
 * from the start elements; prefix-mapping events and the end of the document write nothing.
 */
public class XMLOutputStreamBase
  implements XMLOutputStream
{
  private XMLWriter writer;

  public XMLOutputStreamBase(XMLWriter writer) throws XMLStreamException
  {
    this.writer = writer;
  }

  public void add(XMLEvent event) throws XMLStreamException
  {
    switch(event.getType()) {
    case XMLEvent.START_ELEMENT:
      writer.writeStartElement((StartElement)event);
      break;
    case XMLEvent.END_ELEMENT:
      writer.writeEndElement(event.getName());
      break;
    case XMLEvent.CHARACTER_DATA:
    case XMLEvent.SPACE:
      // SPACE events carry a flag so a writer that normalizes whitespace can drop them; character
      // data is always written.
      writer.writeCharacters(((CharacterData)event).getContent(),
                             event.getType() == XMLEvent.SPACE);
      break;
    case XMLEvent.COMMENT:
      writer.writeComment(((Comment)event).getContent());
      break;
    case XMLEvent.PROCESSING_INSTRUCTION:
      ProcessingInstruction pi = (ProcessingInstruction)event;
      writer.writeProcessingInstruction(pi.getTarget(), pi.getData());
      break;
    case XMLEvent.START_DOCUMENT:
      writer.writeStartDocument((StartDocument)event);
      break;
    default:
      // prefix mappings and the end of the document
    }
  }

  public void add(Attribute attribute) throws XMLStreamException
  {
    // Valid only straight after a start element, while the writer still holds the tag open;
    // otherwise the writer throws.
    writer.writeAttribute(attribute);
  }

  public void add(XMLInputStream input) throws XMLStreamException
  {
    // Drains the input to its end, sending each event through the same dispatch in input order.
    for(XMLEvent e = input.next(); e != null; e = input.next())
      add(e);
  }

  public void flush() throws XMLStreamException
  {
    writer.flush();
  }

  public void close() throws XMLStreamException
  {
    writer.close();
  }
}
