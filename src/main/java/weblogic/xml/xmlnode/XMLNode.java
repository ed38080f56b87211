package weblogic.xml.xmlnode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.babel.stream.ListXMLInputStream;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.AttributeImpl;
import weblogic.xml.stream.events.EndElementEvent;
import weblogic.xml.stream.events.EndPrefixMappingEvent;
import weblogic.xml.stream.events.StartElementEvent;
import weblogic.xml.stream.events.StartPrefixMappingEvent;
import weblogic.xml.stream.events.XMLNameImpl;

/**
 * An XML element held in memory: its name, attributes, namespace declarations and content (child
 * nodes, text, comments and processing instructions), with a link to its parent. A node without a
 * name (one filled by an XMLNodeOutputStream) is only a holder for its content.
 */
public class XMLNode
{
  private XMLName name;
  private List attributes = new ArrayList();
  /** Declarations made on this element: prefix ("" for the default namespace) to URI. */
  private Map namespaces = new LinkedHashMap();
  /** Bindings in scope from outside: the context this node was read in, or its ancestors' after inheritNamespace(). */
  private Map inherited = new HashMap();
  /** XMLNode children and the other content events, in order. */
  private List content = new ArrayList();
  XMLNode parent;

  public XMLNode()
  {
  }

  /** Parses a document; its root element becomes this node. */
  public void read(InputStream in) throws IOException
  {
    // Only the root element is read; anything after its end tag is left in the stream.
    read(XMLInputStreamFactory.newInstance().newInputStream(in));
  }

  /**
   * Reads the next element of the stream, through its end tag, into this node. What comes before
   * it (document start, processing instructions...) is skipped.
   */
  public void read(XMLInputStream in) throws IOException
  {
    // Skips to the next start tag without consuming it; next() then returns it.
    if(!in.skip(XMLEvent.START_ELEMENT))
      throw new XMLStreamException("no element to read");
    StartElement se = (StartElement)in.next();
    setStart(se);
    // Keeps the bindings the reader had in scope here for stream() and getNamespaceURI; child
    // nodes get only their own declarations.
    Map context = se.getNamespaceMap();
    if(context != null)
      inherited.putAll(context);
    // current is the open node; it becomes null at this element's own end tag, which ends the loop
    // and leaves the stream just past it.
    XMLNode current = this;
    while(current != null) {
      XMLEvent e = in.next();
      // The stream ran out before the end tag; what was read so far is kept.
      if(e == null)
        break;
      switch(e.getType()) {
      case XMLEvent.START_ELEMENT:
        current = current.addElement((StartElement)e);
        break;
      case XMLEvent.END_ELEMENT:
        // Only this element's end tag stops reading; nested end tags climb to the parent.
        current = current == this ? null : current.parent;
        break;
      default:
        // Prefix mappings and other events are filtered out in addContent.
        current.addContent(e);
      }
    }
  }

  public XMLName getName()
  {
    return name;
  }

  /** The child elements with this local name and namespace URI (null for none). */
  public Iterator getChildren(String localName, String namespaceUri)
  {
    // Built through XMLNameImpl so a "" and a null URI match alike; prefixes do not matter.
    XMLName wanted = new XMLNameImpl(namespaceUri, localName, null);
    List result = new ArrayList();
    for(Iterator i = content.iterator(); i.hasNext(); ) {
      Object o = i.next();
      if(o instanceof XMLNode && wanted.equals(((XMLNode)o).name))
        result.add(o);
    }
    return result.iterator();
  }

  /** The value of the attribute with this local name and namespace URI (null: unqualified), or null. */
  public String getAttribute(String localName, String namespaceUri)
  {
    // Matches as getChildren does: URI and local name, prefix ignored.
    XMLName wanted = new XMLNameImpl(namespaceUri, localName, null);
    for(Iterator i = attributes.iterator(); i.hasNext(); ) {
      Attribute a = (Attribute)i.next();
      if(wanted.equals(a.getName()))
        return a.getValue();
    }
    return null;
  }

  /** Makes the bindings declared on the ancestors visible to getNamespaceURI on this node. */
  public void inheritNamespace()
  {
    // Nearest ancestor first: putAbsent never overwrites, so a closer binding wins and this node's
    // own declarations always win.
    for(XMLNode a = parent; a != null; a = a.parent) {
      // An ancestor's own declarations go in before its inherited bindings, so they take
      // precedence.
      putAbsent(a.namespaces);
      putAbsent(a.inherited);
    }
  }

  private void putAbsent(Map bindings)
  {
    for(Iterator i = bindings.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry b = (Map.Entry)i.next();
      if(!namespaces.containsKey(b.getKey()) && !inherited.containsKey(b.getKey()))
        inherited.put(b.getKey(), b.getValue());
    }
  }

  /**
   * The URI bound to a prefix (null or "" for the default namespace) on this node, or inherited
   * (see inheritNamespace); null when unbound.
   */
  public String getNamespaceURI(String prefix)
  {
    if(prefix == null)
      prefix = "";
    String uri = (String)namespaces.get(prefix);
    // Own declarations first, then inherited bindings.
    return uri != null ? uri : (String)inherited.get(prefix);
  }

  /**
   * The events of this element and its content, without document start and end. The bindings in
   * scope from the ancestors are declared again on this element, so the stream stands alone.
   */
  public XMLInputStream stream()
  {
    // Everything the ancestors bind plus what this node inherited; "xml" is dropped because that
    // prefix is bound without a declaration.
    Map outer = parent == null ? new HashMap() : parent.inScope();
    outer.putAll(inherited);
    outer.remove("xml");
    List events = new ArrayList();
    // A nameless holder has no start tag to carry declarations, so its content is streamed with
    // the outer bindings as scope.
    if(name == null) {
      addContentEvents(events, outer);
    } else {
      Map extra = new LinkedHashMap(outer);
      // Prefixes this node declares itself are not redeclared from outside.
      extra.keySet().removeAll(namespaces.keySet());
      // Empty outer scope: every binding reaches the start element through its declarations.
      addEvents(events, new HashMap(), extra);
    }
    return new ListXMLInputStream(events);
  }

  private Map inScope()
  {
    // Root first, so inner bindings override outer ones and a node's declarations override what it
    // inherited.
    Map m = parent == null ? new HashMap() : parent.inScope();
    m.putAll(inherited);
    m.putAll(namespaces);
    return m;
  }

  private void addEvents(List events, Map outer, Map extra)
  {
    // Outer bindings come first, then this node's own, in declaration order.
    Map decls = new LinkedHashMap(extra);
    decls.putAll(namespaces);
    StartElementEvent se = new StartElementEvent(name, outer);
    for(Iterator i = decls.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry d = (Map.Entry)i.next();
      // Each binding gives a start prefix mapping event before the start tag and a declaration on
      // it.
      events.add(new StartPrefixMappingEvent((String)d.getKey(), (String)d.getValue()));
      se.addNamespace((String)d.getKey(), (String)d.getValue());
    }
    for(Iterator i = attributes.iterator(); i.hasNext(); )
      se.addAttribute((Attribute)i.next());
    events.add(se);
    // Children start from this element's bindings; StartElementEvent copies the map, so their
    // declarations do not leak back.
    addContentEvents(events, se.getNamespaceMap());
    events.add(new EndElementEvent(name));
    // Prefix mappings end after the end tag, in the same order they were started.
    for(Iterator i = decls.keySet().iterator(); i.hasNext(); )
      events.add(new EndPrefixMappingEvent((String)i.next()));
  }

  private void addContentEvents(List events, Map scope)
  {
    for(Iterator i = content.iterator(); i.hasNext(); ) {
      Object o = i.next();
      // Nested elements get no extra declarations, only their own.
      if(o instanceof XMLNode)
        ((XMLNode)o).addEvents(events, scope, new HashMap());
      else
        events.add(o);
    }
  }

  // ========================================================================
  // Building (read and XMLNodeOutputStream)

  /** Takes name, attributes and declarations from a start element. */
  void setStart(StartElement se)
  {
    name = se.getName();
    // Declarations may arrive in either list; addAttribute sorts them by name.
    AttributeIterator it = se.getAttributes();
    while(it.hasNext())
      addAttribute(it.next());
    it = se.getNamespaces();
    while(it.hasNext())
      addAttribute(it.next());
  }

  /** Adds an attribute, or a declaration when it is named xmlns or xmlns:p. */
  void addAttribute(Attribute a)
  {
    if(AttributeImpl.isNamespaceDeclaration(a))
      namespaces.put(AttributeImpl.declaredPrefix(a), a.getValue());
    else
      attributes.add(a);
  }

  /** Adds a child element and returns it. */
  XMLNode addElement(StartElement se)
  {
    XMLNode child = new XMLNode();
    // The parent link is what read and XMLNodeOutputStream climb on end tags.
    child.parent = this;
    child.setStart(se);
    content.add(child);
    return child;
  }

  /** Keeps text, comments and processing instructions; other events are dropped. */
  void addContent(XMLEvent e)
  {
    // Prefix mapping and document events are dropped; bindings live in the namespaces map instead.
    switch(e.getType()) {
    case XMLEvent.CHARACTER_DATA:
    case XMLEvent.SPACE:
    case XMLEvent.COMMENT:
    case XMLEvent.PROCESSING_INSTRUCTION:
      content.add(e);
      break;
    default:
    }
  }

  public String toString()
  {
    return "XMLNode[" + name + "]";
  }
}
