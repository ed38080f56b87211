/*
 * Turns the StAX reader's cursor into queued events, one reader step per produce call, and tracks
 * namespace scope as it goes. open configures and positions the reader and resets the scope
 * stacks. produce first emits the document start, then maps reader events; startElement pushes a
 * scope and its declared prefixes, and endElement pops them. Running out of input, or close,
 * releases the reader and any stream opened for a system id.
 */
package weblogic.xml.babel.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;

import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.AttributeImpl;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.CommentEvent;
import weblogic.xml.stream.events.ElementEvent;
import weblogic.xml.stream.events.EndDocumentEvent;
import weblogic.xml.stream.events.EndElementEvent;
import weblogic.xml.stream.events.EndPrefixMappingEvent;
import weblogic.xml.stream.events.LocationImpl;
import weblogic.xml.stream.events.ProcessingInstructionEvent;
import weblogic.xml.stream.events.SpaceEvent;
import weblogic.xml.stream.events.StartDocumentEvent;
import weblogic.xml.stream.events.StartElementEvent;
import weblogic.xml.stream.events.StartPrefixMappingEvent;
import weblogic.xml.stream.events.XMLNameImpl;

/**
 * The parsing input stream, over the JDK's StAX reader. Each namespace declaration comes as a
 * start-prefix-mapping event just before its start element and an end-prefix-mapping event just
 * after its end element; whitespace-only text is a SPACE event; text and CDATA are merged; DTD
 * events are dropped and entities replaced.
 */
public class XMLInputStreamBase
  extends AbstractXMLInputStream
{
  /**
   * Null before open and after release; produce then reports the end of input.
   */
  private XMLStreamReader reader;
  /**
   * Set only when the input is fetched from the system id, because that stream is opened here and
   * closed by release.
   */
  private InputStream opened;
  private String systemId;
  /** Bindings in scope, one map per open element (the top is the innermost). */
  private LinkedList scopes = new LinkedList();
  /** Prefixes declared by each open element. */
  private LinkedList declared = new LinkedList();
  private boolean started;

  public XMLInputStreamBase()
  {
  }

  /** Reads from the character stream, else the byte stream, else the system id. */
  public void open(InputSource source) throws XMLStreamException
  {
    systemId = source.getSystemId();
    XMLInputFactory f = XMLInputFactory.newInstance();
    // Namespace awareness supplies the prefixes and URIs read in startElement; coalescing makes
    // each run of text and CDATA a single event; external entities are not fetched.
    f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
    f.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
    f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    try {
      if(source.getCharacterStream() != null) {
        reader = f.createXMLStreamReader(source.getCharacterStream());
      } else if(source.getByteStream() != null) {
        reader = f.createXMLStreamReader(source.getByteStream());
      } else if(systemId != null) {
        // A malformed system id throws MalformedURLException, which is an IOException, so it is
        // reported like a failed read.
        opened = new URL(systemId).openStream();
        reader = f.createXMLStreamReader(systemId, opened);
      } else {
        throw new XMLStreamException("no input given");
      }
    } catch(javax.xml.stream.XMLStreamException e) {
      throw new XMLStreamException(e.getMessage(), e);
    } catch(IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
    // The scope stack starts with one empty map, so the first startElement always finds an
    // enclosing scope to copy.
    scopes.clear();
    scopes.addFirst(new HashMap());
    declared.clear();
    started = false;
  }

  protected boolean produce() throws XMLStreamException
  {
    if(reader == null)
      return false;
    try {
      if(!started) {
        // The reader starts positioned on the document start.
        started = true;
        StartDocumentEvent sd = new StartDocumentEvent();
        if(reader.getVersion() != null)
          sd.setVersion(reader.getVersion());
        if(reader.getCharacterEncodingScheme() != null)
          sd.setEncoding(reader.getCharacterEncodingScheme());
        // standaloneSet is checked first, so the event carries standalone only when the document
        // declared it.
        if(reader.standaloneSet())
          sd.setStandalone(reader.isStandalone() ? "yes" : "no");
        add(sd);
        return true;
      }
      // Declarations dropped in the default branch loop round to the next reader event, so each
      // true return has queued at least one event.
      while(reader.hasNext()) {
        int t = reader.next();
        switch(t) {
        case XMLStreamConstants.START_ELEMENT:
          startElement();
          return true;
        case XMLStreamConstants.END_ELEMENT:
          endElement();
          return true;
        case XMLStreamConstants.CHARACTERS:
        case XMLStreamConstants.CDATA:
        case XMLStreamConstants.SPACE:
          add(reader.isWhiteSpace()
              ? new SpaceEvent(reader.getText())
              : new CharacterDataEvent(reader.getText()));
          return true;
        case XMLStreamConstants.COMMENT:
          add(new CommentEvent(reader.getText()));
          return true;
        case XMLStreamConstants.PROCESSING_INSTRUCTION:
          add(new ProcessingInstructionEvent(reader.getPITarget(), reader.getPIData()));
          return true;
        case XMLStreamConstants.END_DOCUMENT:
          add(new EndDocumentEvent());
          return true;
        default:
          // DTD, entity and notation declarations are not passed on.
        }
      }
      // The reader is closed as soon as input runs out; later calls find a null reader and return
      // false at once.
      release();
      return false;
    } catch(javax.xml.stream.XMLStreamException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }

  private void add(ElementEvent e)
  {
    // Called right after reader.next(), so the location is the reader's position at this event.
    javax.xml.stream.Location l = reader.getLocation();
    if(l != null)
      e.setLocation(new LocationImpl(l.getLineNumber(), l.getColumnNumber()));
    enqueue(e);
  }

  private void startElement()
  {
    // A copy of the enclosing scope, taken before this element's own declarations are added to the
    // event.
    Map inScope = new HashMap((Map)scopes.getFirst());
    List prefixes = new ArrayList();
    for(int i = 0; i < reader.getNamespaceCount(); i++) {
      String prefix = reader.getNamespacePrefix(i);
      // The reader gives the default namespace declaration a null prefix; it is stored as the
      // empty string.
      if(prefix == null)
        prefix = "";
      prefixes.add(prefix);
      add(new StartPrefixMappingEvent(prefix, reader.getNamespaceURI(i)));
    }
    StartElementEvent se = new StartElementEvent(
      new XMLNameImpl(reader.getNamespaceURI(), reader.getLocalName(), reader.getPrefix()), inScope);
    for(int i = 0; i < reader.getNamespaceCount(); i++)
      se.addNamespace((String)prefixes.get(i), reader.getNamespaceURI(i));
    for(int i = 0; i < reader.getAttributeCount(); i++) {
      se.addAttribute(new AttributeImpl(
        new XMLNameImpl(reader.getAttributeNamespace(i), reader.getAttributeLocalName(i),
                        reader.getAttributePrefix(i)),
        reader.getAttributeValue(i)));
    }
    add(se);
    // Pushed after the event is queued; endElement pops the same entries, so both stacks stay one
    // deep per open element.
    scopes.addFirst(se.getNamespaceMap());
    declared.addFirst(prefixes);
  }

  private void endElement()
  {
    // The end event is queued before the end-prefix-mapping events, which follow in the order the
    // prefixes were declared.
    add(new EndElementEvent(
      new XMLNameImpl(reader.getNamespaceURI(), reader.getLocalName(), reader.getPrefix())));
    scopes.removeFirst();
    List prefixes = (List)declared.removeFirst();
    for(Iterator i = prefixes.iterator(); i.hasNext(); )
      add(new EndPrefixMappingEvent((String)i.next()));
  }

  public void close() throws XMLStreamException
  {
    super.close();
    release();
  }

  /** Closes the reader; events already queued stay readable. */
  private void release() throws XMLStreamException
  {
    // A second call, for example close after the end of input, returns here.
    if(reader == null)
      return;
    try {
      reader.close();
      if(opened != null)
        opened.close();
    } catch(javax.xml.stream.XMLStreamException e) {
      throw new XMLStreamException(e.getMessage(), e);
    } catch(IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    } finally {
      // Cleared in finally, so a failing close still leaves the stream ended and a later release
      // does nothing.
      reader = null;
      opened = null;
    }
  }
}
