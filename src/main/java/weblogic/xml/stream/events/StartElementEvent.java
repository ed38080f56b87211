package weblogic.xml.stream.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * A start tag that can be built up: attributes, namespace declarations and the bindings in scope
 * (prefix to URI, "" for the default namespace; the element's own declarations are added to it).
 */
public class StartElementEvent
  extends ElementEvent
  implements StartElement
{
  private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

  private List attributes = new ArrayList();
  private List namespaces = new ArrayList();
  private Map context;

  public StartElementEvent(XMLName name)
  {
    this(name, null);
  }

  /**
   * @param inScope the bindings inherited from the ancestors (copied), or null
   */
  public StartElementEvent(XMLName name, Map inScope)
  {
    super(START_ELEMENT, name);
    // Copied so that declarations added here never change the caller's map.
    context = inScope == null ? new HashMap() : new HashMap(inScope);
  }

  /** Copies another start element (attributes, declarations and bindings). */
  public StartElementEvent(StartElement other)
  {
    this(other.getName(), other.getNamespaceMap());
    // The location object is shared, not copied.
    location = other.getLocation();
    // Attributes are copied as they are; declarations go through addNamespace so the bindings map
    // gets them too.
    AttributeIterator it = other.getAttributes();
    while(it.hasNext())
      attributes.add(it.next());
    it = other.getNamespaces();
    while(it.hasNext()) {
      Attribute a = it.next();
      addNamespace(AttributeImpl.declaredPrefix(a), a.getValue());
    }
  }

  /** Adds an attribute; one named xmlns or xmlns:p becomes a namespace declaration. */
  public void addAttribute(Attribute a)
  {
    if(AttributeImpl.isNamespaceDeclaration(a))
      addNamespace(AttributeImpl.declaredPrefix(a), a.getValue());
    else
      attributes.add(a);
  }

  /** Declares a namespace on this element; null or "" is the default namespace. */
  public void addNamespace(String prefix, String uri)
  {
    if(prefix == null)
      prefix = "";
    // Prefix "p" gives the name xmlns:p and "" gives plain xmlns, the two forms
    // AttributeImpl.declaredPrefix reads back.
    XMLName n = prefix.length() == 0
      ? new XMLNameImpl(null, "xmlns", null)
      : new XMLNameImpl(null, prefix, "xmlns");
    namespaces.add(new AttributeImpl(n, uri));
    // Declaring a prefix again replaces its binding, but both declarations stay in the list.
    context.put(prefix, uri);
  }

  public AttributeIterator getAttributes()
  {
    return new AttributeIteratorImpl(attributes.iterator());
  }

  public AttributeIterator getNamespaces()
  {
    return new AttributeIteratorImpl(namespaces.iterator());
  }

  public Attribute getAttributeByName(XMLName attrName)
  {
    for(Iterator i = attributes.iterator(); i.hasNext(); ) {
      Attribute a = (Attribute)i.next();
      if(XMLNameImpl.namesEqual(attrName, a.getName()))
        return a;
    }
    return null;
  }

  public String getNamespaceUri(String prefix)
  {
    if(prefix == null)
      prefix = "";
    String uri = (String)context.get(prefix);
    // An explicit binding of "xml" wins; otherwise the fixed XML namespace is returned.
    if(uri == null && "xml".equals(prefix))
      return XML_NS;
    return uri;
  }

  public Map getNamespaceMap()
  {
    // The live map, not a copy: changes made through it show here.
    return context;
  }

  public String toString()
  {
    StringBuffer b = new StringBuffer("<" + name.getQualifiedName());
    // Declarations print before attributes.
    for(Iterator i = namespaces.iterator(); i.hasNext(); )
      b.append(' ').append(i.next());
    for(Iterator i = attributes.iterator(); i.hasNext(); )
      b.append(' ').append(i.next());
    return b.append('>').toString();
  }
}
