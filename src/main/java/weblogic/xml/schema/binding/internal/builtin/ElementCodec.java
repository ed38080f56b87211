/*
 * Writes a DOM node tree as the content of an xsd:anyType accessor, and reads that content back
 * into a fresh DOM document. On the write side, writeContents hands the node to writeNode, which
 * recurses through elements, text and document or fragment children. writeElement declares the
 * namespace prefixes it needs through the serialization context and removes them again once the
 * element is closed. On the read side, deserialize rebuilds the nested elements and text under a
 * DocumentFragment, and subclasses decide through fromContent what value to return.
 */
package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Codec for a DOM Element as xsd:anyType: the element is the content of the
 * accessor element. The Document and DocumentFragment codecs differ only in
 * what they make of the content read.
 */
public class ElementCodec extends CodecBase {

  /**
   * Marks namespace-declaration attributes: they are skipped on write, and on read they are
   * recreated as attributes in this namespace.
   */
  private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

  public int getPropertyCount() {
    return 0;
  }

  /**
   * There are no properties, so every index is out of range.
   */
  public PropertyInfo getPropertyInfo(int i) {
    throw new IndexOutOfBoundsException("invalid index " + i);
  }

  protected XMLName getXmlType() {
    return SchemaTypes.XSD_ANY_TYPE_ENAME;
  }

  /**
   * Returning false writes DOM content inline, never as a shared multi-ref.
   */
  protected boolean isMultiRefType() {
    return false;
  }

  /**
   * Nothing needs gathering beforehand, because the nodes are written straight from the tree.
   */
  protected void gatherContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                                SerializationContext context) {
  }

  protected void writeContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                               SerializationContext context)
    throws XMLStreamException
  {
    // The Document and DocumentFragment values of the subclasses also pass through here, via the
    // document and fragment cases of writeNode.
    writeNode((Node) obj, out, context);
  }

  /** The value made of the nodes read inside the accessor element. */
  protected Object fromContent(DocumentFragment content) {
    // Only the first element child is kept. For example, content of "x<a/><b/>" yields the a
    // element, and text-only content yields null.
    for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        return n;
      }
    }
    return null;
  }

  private static void writeNode(Node node, XMLOutputStream out, SerializationContext context)
    throws XMLStreamException
  {
    switch (node.getNodeType()) {
      case Node.ELEMENT_NODE:
        writeElement((Element) node, out, context);
        break;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        out.add(ElementFactory.createCharacterData(node.getNodeValue()));
        break;
      case Node.DOCUMENT_NODE:
      case Node.DOCUMENT_FRAGMENT_NODE:
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
          writeNode(children.item(i), out, context);
        }
        break;
      default:
        // comments and processing instructions are dropped
    }
  }

  /** Writes the element, declaring the namespaces it uses that are not in scope. */
  private static void writeElement(Element e, XMLOutputStream out, SerializationContext context)
    throws XMLStreamException
  {
    ExpName name = new ExpName(ElementFactory.createXMLName(e.getNamespaceURI(), localName(e)));
    // Only a namespaced name needs a prefix. A null element prefix is handed to
    // removePrefixFromMap in the finally block unchanged.
    String elPrefix = name.getNamespaceUri() == null ? null : pickPrefix(name, context);
    // Starts as null so that the finally block still runs if the write fails before the array
    // exists.
    String[] attrPrefixes = null;
    try {
      out.add(ElementFactory.createStartElement(name));
      if (elPrefix != null) {
        declarePrefix(elPrefix, name.getNamespaceUri(), out, context);
      }
      NamedNodeMap attrs = e.getAttributes();
      attrPrefixes = new String[attrs.getLength()];
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr a = (Attr) attrs.item(i);
        // Namespace declarations copied from the DOM are dropped, because the prefixes are
        // declared afresh through the context. Slots for skipped attributes stay null.
        if (XMLNS_URI.equals(a.getNamespaceURI()) || a.getName().startsWith("xmlns")) {
          continue;
        }
        ExpName aName = new ExpName(ElementFactory.createXMLName(a.getNamespaceURI(), localName(a)));
        attrPrefixes[i] = fillPrefixDeclareNamespace(aName, out, context);
        out.add(ElementFactory.createAttribute(aName, a.getValue()));
      }
      NodeList children = e.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        writeNode(children.item(i), out, context);
      }
      out.add(ElementFactory.createEndElement(name));
    } finally {
      // The attribute prefixes are released first, then the element prefix, even if writing fails.
      // Each nested element thus leaves the context as it found it.
      for (int i = 0; attrPrefixes != null && i < attrPrefixes.length; i++) {
        removePrefixFromMap(attrPrefixes[i], context);
      }
      removePrefixFromMap(elPrefix, context);
    }
  }

  private static String localName(Node n) {
    // Nodes made without a namespace have no local name, so the full node name is used instead.
    return n.getLocalName() == null ? n.getNodeName() : n.getLocalName();
  }

  public Object deserialize(XMLName name, XMLInputStream in, DeserializationContext context)
    throws DeserializationException
  {
    try {
      // Advances to the accessor's start element. A stream that ends first is reported as a
      // missing element.
      if (!in.skip(XMLEvent.START_ELEMENT)) {
        throw new DeserializationException("no element " + name);
      }
      // An xsi:nil accessor is consumed whole and reads as null.
      if (RuntimeUtils.checkForXsiNil((StartElement) in.peek())) {
        in.skipElement();
        return null;
      }
      // Consumes the accessor's own start tag, so that the loop sees only its content.
      in.next();
      // Each call builds its nodes in a new, empty document.
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      DocumentFragment content = doc.createDocumentFragment();
      Node current = content;
      // current tracks the open element. For content "<a><b>t</b></a>", a is appended to the
      // fragment, b to a, and t to b. The end tags of b and a step back up, and the next end tag,
      // found while current is the fragment, closes the accessor. Events other than elements,
      // character data and space are dropped.
      for (XMLEvent ev = in.next(); ev != null; ev = in.next()) {
        if (ev.getType() == XMLEvent.START_ELEMENT) {
          Element child = createElement(doc, (StartElement) ev);
          current.appendChild(child);
          current = child;
        } else if (ev.getType() == XMLEvent.END_ELEMENT) {
          if (current == content) {
            break;
          }
          current = current.getParentNode();
        } else if (ev.isCharacterData() || ev.isSpace()) {
          current.appendChild(doc.createTextNode(((CharacterData) ev).getContent()));
        }
      }
      return fromContent(content);
    } catch (XMLStreamException e) {
      throw new DeserializationException("failed to read " + name, e);
    } catch (ParserConfigurationException e) {
      throw new DeserializationException("no DOM implementation", e);
    }
  }

  private static Element createElement(Document doc, StartElement se) {
    XMLName n = se.getName();
    Element e = doc.createElementNS(n.getNamespaceUri(), n.getQualifiedName());
    // Namespace declarations are copied as xmlns attributes, so that the DOM keeps the prefixes
    // used in the element's qualified name.
    for (AttributeIterator it = se.getNamespaces(); it.hasNext();) {
      Attribute a = it.next();
      e.setAttributeNS(XMLNS_URI, a.getName().getQualifiedName(), a.getValue());
    }
    for (AttributeIterator it = se.getAttributes(); it.hasNext();) {
      Attribute a = it.next();
      e.setAttributeNS(a.getName().getNamespaceUri(), a.getName().getQualifiedName(), a.getValue());
    }
    return e;
  }

  public Object deserialize(XMLName name, Attribute attr, DeserializationContext context)
    throws DeserializationException
  {
    // A DOM node needs element content, so reading from an attribute always fails.
    throw new DeserializationException("a DOM node cannot be read from attribute " + name);
  }
}
