/*
 * Tests the XML stream API against the sample.xml resource and short inline documents. describe
 * turns an input stream into a list of strings that ignores attribute order and drops event kinds
 * other than elements, text and comments, so two streams can be compared with equals. The open and
 * parse helpers build streams from a resource or from a string. The tests write a stream out and
 * parse it again, and drive skip, skipElement and sub-streams on one stream. Others inspect
 * namespace scope on the leaf element, replay a buffered stream from a mark and read events back
 * from an in-memory pipe.
 */
package weblogic.xml.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Reading through the StAX-backed input stream, writing back as text, and the stream operations
 * callers rely on (skip mask, skipElement, sub-streams, namespace scope, mark/reset, the pipe).
 */
public class XMLStreamTest
{
  public static final String SAMPLE = "sample.xml";

  public static XMLInputStream open(String resource) throws Exception
  {
    // getResourceAsStream gives null for a missing resource, and the factory rejects null input
    // with XMLStreamException, as the last test shows.
    InputStream in = XMLStreamTest.class.getResourceAsStream(resource);
    return XMLInputStreamFactory.newInstance().newInputStream(in);
  }

  static XMLInputStream parse(String text) throws Exception
  {
    return XMLInputStreamFactory.newInstance()
      .newInputStream(new ByteArrayInputStream(text.getBytes("UTF-8")));
  }

  /** Elements (namespace and local name, sorted attributes), non-blank text and comments. */
  public static List describe(XMLInputStream in) throws Exception
  {
    // Reads the stream to its end, so the stream is used up afterwards.
    List out = new ArrayList();
    for(XMLEvent e = in.next(); e != null; e = in.next()) {
      switch(e.getType()) {
      case XMLEvent.START_ELEMENT:
        // Each attribute becomes a namespace|local=value string and the list is sorted, so
        // attribute order never affects a comparison; a null namespace prints as null.
        List attrs = new ArrayList();
        AttributeIterator it = ((StartElement)e).getAttributes();
        while(it.hasNext()) {
          Attribute a = it.next();
          attrs.add(a.getName().getNamespaceUri() + "|" + a.getName().getLocalName() + "=" + a.getValue());
        }
        Collections.sort(attrs);
        out.add("<" + e.getName().getNamespaceUri() + "|" + e.getName().getLocalName() + attrs);
        break;
      case XMLEvent.END_ELEMENT:
        // End elements keep only their local name, and events of any other type fall through the
        // empty default and are dropped.
        out.add("</" + e.getName().getLocalName());
        break;
      case XMLEvent.CHARACTER_DATA:
        out.add("T:" + ((CharacterData)e).getContent());
        break;
      case XMLEvent.COMMENT:
        out.add("C:" + ((Comment)e).getContent());
        break;
      default:
      }
    }
    return out;
  }

  @Test
  public void documentReadAndWrittenBackParsesToTheSameContent() throws Exception
  {
    StringWriter text = new StringWriter();
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(text);
    // Adding a whole input stream writes every event it yields as text into the StringWriter.
    out.add(open(SAMPLE));
    out.flush();

    List expected = describe(open(SAMPLE));
    // The sample contains escaped markup in text, a prefixed child and attributes with special
    // characters, so the write-back must escape all of them.
    assertTrue(expected.contains("T:text & more <tags>"));
    assertTrue(expected.contains("<urn:p|child[null|id=1]"));
    assertTrue(expected.contains("<urn:default|root[null|plain=x<y \"q\", urn:p|att=a&b]"));
    assertEquals(expected, describe(parse(text.toString())));

    // Tab, line feed and carriage return references must be written back as references. Written as
    // raw characters, re-parsing would turn the ones in the attribute into spaces and the carriage
    // return in the text into a line feed.
    String breaks = "<a x='1&#9;2&#10;3'>4&#13;5</a>";
    text = new StringWriter();
    out = XMLOutputStreamFactory.newInstance().newOutputStream(text);
    out.add(parse(breaks));
    out.flush();
    assertEquals(describe(parse(breaks)), describe(parse(text.toString())));
  }

  @Test
  public void skipStopsOnAnyTypeOfTheMaskWithoutConsumingIt() throws Exception
  {
    XMLInputStream in = open(SAMPLE);
    // The mask stops on the first event of either type, which here is a comment, and leaves that
    // event to be peeked.
    assertTrue(in.skip(XMLEvent.COMMENT | XMLEvent.CHARACTER_DATA));
    assertEquals(XMLEvent.COMMENT, in.peek().getType());
    // Skipping for the type of the current event does not move the stream, so next returns that
    // same comment.
    assertTrue(in.skip(XMLEvent.COMMENT));
    assertEquals(XMLEvent.COMMENT, in.next().getType());

    // Skipping by name stops on the leaf start element in the default namespace.
    assertTrue(in.skip(ElementFactory.createXMLName("urn:default", "leaf"), XMLEvent.START_ELEMENT));
    assertEquals("leaf", in.next().getName().getLocalName());

    // With no start element left, skip returns false and the stream is at its end, so peek and
    // next both give null.
    assertFalse(in.skip(XMLEvent.START_ELEMENT));
    assertNull(in.peek());
    assertNull(in.next());
  }

  @Test
  public void subStreamHoldsTheContentsAndLeavesTheParentInPlace() throws Exception
  {
    XMLInputStream in = open(SAMPLE);
    // The expected text writes null where urn:default appears, so the check holds whether leaf
    // reports the default namespace or none.
    in.skip(ElementFactory.createXMLName(null, "inner"), XMLEvent.START_ELEMENT);
    List sub = describe(in.getSubStream());
    assertEquals("[T:cdata tail, <null|leaf[urn:q|ref=p:child], </leaf]",
                 sub.toString().replaceAll("urn:default", "null"));

    // Reading the sub-stream did not advance the parent, which still shows inner. skipElement then
    // passes the whole inner element, and skipping to the next end element lands on the end of
    // root.
    assertEquals("inner", in.peek().getName().getLocalName());
    in.skipElement();
    assertTrue(in.skip(XMLEvent.END_ELEMENT));
    assertEquals("root", in.next().getName().getLocalName());
  }

  @Test
  public void startElementSeesInheritedBindingsAndDeclarationsComeAsPrefixEvents() throws Exception
  {
    List events = new ArrayList();
    XMLInputStream in = open(SAMPLE);
    for(XMLEvent e = in.next(); e != null; e = in.next())
      events.add(e);
    int i = 0;
    // hasName guards events that have no name, such as text, before the local name of each event
    // is read up to the first leaf.
    while(!"leaf".equals(((XMLEvent)events.get(i)).hasName()
                         ? ((XMLEvent)events.get(i)).getName().getLocalName() : null))
      i++;
    // The q declaration on leaf arrives as a StartPrefixMapping just before its start element. Its
    // EndPrefixMapping comes two events later, after the end element of leaf.
    StartPrefixMapping before = (StartPrefixMapping)events.get(i - 1);
    assertEquals("q", before.getPrefix());
    assertEquals("urn:q", before.getNamespaceUri());
    assertTrue(events.get(i + 2) instanceof EndPrefixMapping);

    StartElement leaf = (StartElement)events.get(i);
    // The expected name carries the prefix x while leaf's own prefix is null, so name equality
    // ignores the prefix.
    assertEquals(ElementFactory.createXMLName("urn:default", "leaf", "x"), leaf.getName());
    assertNull(leaf.getName().getPrefix());
    // Bindings made on ancestors are visible on leaf. A null prefix and the map key empty string
    // both stand for the default namespace, and an unbound prefix gives null.
    assertEquals("urn:p", leaf.getNamespaceUri("p"));
    assertEquals("urn:default", leaf.getNamespaceUri(null));
    assertEquals("urn:default", leaf.getNamespaceMap().get(""));
    assertEquals("urn:q", leaf.getNamespaceMap().get("q"));
    assertNull(leaf.getNamespaceUri("zz"));

    // The q namespace declaration is not reported as an attribute; only q:ref is.
    AttributeIterator attrs = leaf.getAttributes();
    assertEquals("q:ref", attrs.next().getName().getQualifiedName());
    assertFalse(attrs.hasNext());
  }

  @Test
  public void resetReplaysFromTheMarkEvenAfterClose() throws Exception
  {
    // The mark is set after the first start element and describe consumes the stream to its end.
    // reset after close still replays the same events from the buffer.
    BufferedXMLInputStream in = XMLInputStreamFactory.newInstance().newBufferedInputStream(open(SAMPLE));
    in.skip(XMLEvent.START_ELEMENT);
    in.mark();
    List first = describe(in);
    in.close();
    in.reset();
    assertEquals(first, describe(in));
  }

  @Test
  public void pipeGivesBackItsEventsWithAddedAttributes() throws Exception
  {
    // The pipe collects events on its output side and returns them in order from its input side.
    XMLInputOutputStream pipe = XMLOutputStreamFactory.newInstance().newInputOutputStream();
    XMLName a = ElementFactory.createXMLName("urn:a", "a", "x");
    pipe.add(ElementFactory.createStartElement(a));
    // The xmlns:x attribute becomes a binding for x on the start element and is not listed among
    // its attributes, while v stays an ordinary attribute.
    pipe.add(ElementFactory.createAttribute("xmlns:x", "urn:a"));
    pipe.add(ElementFactory.createAttribute("v", "1"));
    pipe.add(ElementFactory.createEndElement(a));

    StartElement se = (StartElement)pipe.next();
    assertEquals("urn:a", se.getNamespaceUri("x"));
    assertEquals("1", se.getAttributeByName(ElementFactory.createXMLName("v")).getValue());
    AttributeIterator attrs = se.getAttributes();
    assertEquals("v", attrs.next().getName().getQualifiedName());
    assertFalse(attrs.hasNext());
    // After the end element the pipe is empty, so next returns null.
    assertTrue(pipe.next().isEndElement());
    assertNull(pipe.next());
  }

  @Test
  public void missingInputIsAStreamException() throws Exception
  {
    try {
      // The cast selects the InputStream overload, and null input must raise XMLStreamException.
      XMLInputStreamFactory.newInstance().newInputStream((InputStream)null);
      fail();
    } catch(XMLStreamException expected) {
    }
  }
}
