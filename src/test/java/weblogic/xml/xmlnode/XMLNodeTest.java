/*
 * Checks XMLNode as a tree built from the sample document shared with XMLStreamTest, and
 * XMLNodeOutputStream as a way to build nodes from events. Nodes are navigated by local name and
 * namespace and streamed back as an XMLInputStream. They are then written out as text through an
 * XMLOutputStream, so results can be compared with XMLStreamTest.describe or with exact strings.
 */
package weblogic.xml.xmlnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.StringWriter;
import java.util.Iterator;

import org.junit.Test;

import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.stream.XMLStreamTest;

/**
 * XMLNode read from a document, navigated and streamed back; XMLNodeOutputStream building nodes.
 */
public class XMLNodeTest
{
  private static XMLNode readSample() throws Exception
  {
    XMLNode root = new XMLNode();
    root.read(XMLStreamTest.class.getResourceAsStream(XMLStreamTest.SAMPLE));
    return root;
  }

  @Test
  public void nodeReadsNavigatesAndStreamsBackTheSameContent() throws Exception
  {
    XMLNode root = readSample();
    assertEquals(ElementFactory.createXMLName("urn:default", "root"), root.getName());
    // Attribute lookup matches the namespace as well as the local name, so a null namespace does
    // not find the urn:p attribute.
    assertEquals("a&b", root.getAttribute("att", "urn:p"));
    assertNull(root.getAttribute("att", null));
    XMLNode child = (XMLNode)root.getChildren("child", "urn:p").next();
    assertEquals("1", child.getAttribute("id", null));
    // Children are matched by namespace too, so looking up child under urn:default gives an empty
    // iterator.
    assertFalse(root.getChildren("child", "urn:default").hasNext());

    XMLInputStream s = root.stream();
    // The node stream opens with a prefix mapping event before the root start element. describe
    // drops that event, so the content still equals that of the parsed file.
    assertEquals(XMLEvent.START_PREFIX_MAPPING, s.peek().getType());
    assertEquals(XMLStreamTest.describe(XMLStreamTest.open(XMLStreamTest.SAMPLE)),
                 XMLStreamTest.describe(s));
  }

  @Test
  public void prefixesResolveOnAncestorsOnlyAfterInheritNamespace() throws Exception
  {
    XMLNode inner = (XMLNode)readSample().getChildren("inner", "urn:default").next();
    XMLNode leaf = (XMLNode)inner.getChildren("leaf", "urn:default").next();
    // Before inheritNamespace, leaf sees its own q declaration but not the p binding made on an
    // ancestor. Afterwards the ancestors' bindings, the default one included, resolve on leaf.
    assertEquals("urn:q", leaf.getNamespaceURI("q"));
    assertNull(leaf.getNamespaceURI("p"));
    leaf.inheritNamespace();
    assertEquals("urn:p", leaf.getNamespaceURI("p"));
    assertEquals("urn:default", leaf.getNamespaceURI(null));

    // a sub-tree streams on its own, with the ancestors' bindings declared again
    StringWriter text = new StringWriter();
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(text);
    out.add(inner.stream());
    out.flush();
    assertEquals("<inner xmlns=\"urn:default\" xmlns:p=\"urn:p\">cdata tail"
                 + "<leaf xmlns:q=\"urn:q\" q:ref=\"p:child\"/></inner>", text.toString());
  }

  @Test
  public void outputStreamKeepsSeveralTopLevelElements() throws Exception
  {
    // The holder node has no name of its own. Each start and end pair added to the output stream
    // becomes one child, with the namespace attribute as that child's xs binding.
    XMLNode holder = new XMLNode();
    XMLNodeOutputStream out = new XMLNodeOutputStream(holder);
    for(int i = 0; i < 2; i++) {
      out.add(ElementFactory.createStartElement(ElementFactory.createXMLName("urn:s", "schema", "xs")));
      out.add(ElementFactory.createNamespaceAttribute("xs", "urn:s"));
      out.add(ElementFactory.createEndElement(ElementFactory.createXMLName("urn:s", "schema", "xs")));
    }
    Iterator schemas = holder.getChildren("schema", "urn:s");
    assertEquals("urn:s", ((XMLNode)schemas.next()).getNamespaceURI("xs"));

    StringWriter text = new StringWriter();
    XMLOutputStream w = XMLOutputStreamFactory.newInstance().newOutputStream(text);
    // Streaming the holder writes only its two children, each with its own declaration and no
    // wrapping element.
    w.add(holder.stream());
    w.flush();
    assertEquals("<xs:schema xmlns:xs=\"urn:s\"/><xs:schema xmlns:xs=\"urn:s\"/>", text.toString());
  }
}
