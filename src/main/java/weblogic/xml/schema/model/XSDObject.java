package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.AttributeIteratorImpl;

/**
 * Root of every schema component. It keeps the parent link, the id, the namespace declarations
 * made on the component, foreign-namespace attributes, and the optional annotation, and gives
 * the attribute and child iteration the writer and dumper use.
 */
public abstract class XSDObject implements Cloneable {

  /**
   * The xml prefix is bound to this URI without any declaration. Both prefix lookups below
   * special-case it.
   */
  private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

  private XSDObject parent;
  private String id;
  /** prefix to uri declared on this object; the default namespace is keyed by "" */
  private Map namespaceMap;
  /** foreign-namespace attributes (weblogic.xml.stream.Attribute) */
  private List annotationAttributes;
  private XSDAnnotation annotation;

  /** A type code which can be used for run-time type inspection; equals the parser index. */
  public abstract int getTypeCode();

  /** the name of the schema element that represents this object */
  protected abstract XMLName getXSDTypeName();

  /** the child objects, in document order */
  public abstract XSDObjectIterator getChildren();

  /**
   * The child objects; with withAnnotation the annotation set by setAnnotation comes first.
   */
  public XSDObjectIterator getChildren(boolean withAnnotation) {
    // The plain children are fetched first, whether or not the annotation is prepended.
    XSDObjectIterator children = getChildren();
    if (!withAnnotation || annotation == null) {
      return children;
    }
    return new AnnotationFirstItr(annotation, children);
  }

  /**
   * Yields first exactly once, then whatever rest yields. A null rest counts as empty.
   */
  private static class AnnotationFirstItr implements XSDObjectIterator {
    private XSDObject first;
    private final XSDObjectIterator rest;

    AnnotationFirstItr(XSDObject first, XSDObjectIterator rest) {
      this.first = first;
      this.rest = rest;
    }

    public boolean hasNext() {
      return first != null || (rest != null && rest.hasNext());
    }

    public XSDObject next() {
      if (first != null) {
        XSDObject o = first;
        // Cleared after use so that hasNext and next move on to rest.
        first = null;
        return o;
      }
      if (rest == null) {
        throw new NoSuchElementException();
      }
      return rest.next();
    }
  }

  public XSDObject getParent() {
    return parent;
  }

  public void setParent(XSDObject parent) {
    this.parent = parent;
  }

  public XSDAnnotation getAnnotation() {
    return annotation;
  }

  public void setAnnotation(XSDAnnotation annotation) {
    this.annotation = annotation;
    if (annotation != null) {
      annotation.setParent(this);
    }
  }

  public void setID(String id) {
    this.id = id;
  }

  /** declares a namespace on this object; a null or empty prefix is the default namespace */
  public void addNamespace(String prefix, String uri) {
    if (namespaceMap == null) {
      // Created lazily. getNamespaceMap returns null until the first declaration.
      namespaceMap = new LinkedHashMap();
    }
    // Null and "" share one key. Redeclaring a prefix replaces its uri but keeps its place in the
    // LinkedHashMap, so xmlns attributes stay in first-declared order.
    namespaceMap.put(prefix == null ? "" : prefix, uri);
  }

  /** the prefix to uri map declared on this object only, or null if none */
  public Map getNamespaceMap() {
    // Returns the live map, not a copy.
    return namespaceMap;
  }

  /** resolves a prefix (null or "" for the default namespace) on this object and its parents */
  public String getURIUsingParents(String prefix) {
    String key = (prefix == null ? "" : prefix);
    // "xml" always resolves here, even if some map binds that prefix to something else.
    if ("xml".equals(key)) {
      return XML_NS;
    }
    // Walks from this object up to the root, so the nearest declaration of a prefix hides ones
    // made on ancestors.
    for (XSDObject o = this; o != null; o = o.parent) {
      // Uses containsKey, so a prefix mapped to null stops the search and returns null.
      if (o.namespaceMap != null && o.namespaceMap.containsKey(key)) {
        return (String) o.namespaceMap.get(key);
      }
    }
    return null;
  }

  /**
   * finds a prefix bound to the uri on this object or its parents, "" for the default
   * namespace, or null if none; a prefix rebound lower down to another uri is skipped
   */
  private String getPrefixUsingParents(String uri) {
    if (XML_NS.equals(uri)) {
      return "xml";
    }
    // A null uri throws NullPointerException at uri.equals once a non-empty map is reached.
    for (XSDObject o = this; o != null; o = o.parent) {
      if (o.namespaceMap == null) {
        continue;
      }
      for (Iterator itr = o.namespaceMap.entrySet().iterator(); itr.hasNext();) {
        Map.Entry e = (Map.Entry) itr.next();
        String prefix = (String) e.getKey();
        // The second test skips a prefix that is shadowed lower down. For example, the root binds
        // tns to urn:a and this object binds tns to urn:b; asking for urn:a then does not return
        // tns.
        if (uri.equals(e.getValue()) && uri.equals(getURIUsingParents(prefix))) {
          return prefix;
        }
      }
    }
    return null;
  }

  /** keeps an attribute from a foreign namespace so that it is written back */
  public void addAnnotationAttribute(Attribute a) {
    if (annotationAttributes == null) {
      annotationAttributes = new ArrayList();
    }
    annotationAttributes.add(a);
  }

  /** the element name to write: getXSDTypeName() with the XML Schema prefix in scope */
  public XMLName getXMLElementName() {
    XMLName n = getXSDTypeName();
    // The writer wants whatever prefix the document already binds to the schema namespace.
    String prefix = getPrefixUsingParents(n.getNamespaceUri());
    if (prefix == null) {
      // No binding is in scope, so the prefix carried by the constant is used.
      prefix = n.getPrefix();
    } else if (prefix.length() == 0) {
      // "" means the namespace is the default one, so the element is written without a prefix.
      prefix = null;
    }
    // A new name is built on every call, so the shared constant is never changed.
    return new ExpName(n.getNamespaceUri(), n.getLocalName(), prefix);
  }

  /**
   * Returns a name as "prefix:local" for an attribute value. With trustPrefix the name's own
   * prefix is used when it has one; otherwise the prefix is found from the namespace URI in the
   * declarations of this object and its parents.
   */
  protected String getXMLNameAsXML(XMLName name, boolean trustPrefix) {
    String uri = name.getNamespaceUri();
    String own = name.getPrefix();
    // A name with no namespace is written as its bare local name.
    if (uri == null || uri.length() == 0) {
      return name.getLocalName();
    }
    if (trustPrefix && own != null && own.length() > 0) {
      return own + ":" + name.getLocalName();
    }
    String prefix = getPrefixUsingParents(uri);
    if (prefix == null) {
      // Nothing in scope binds the uri, so the name's own prefix is used.
      prefix = own;
    }
    // If the uri is the default namespace, or no prefix is known at all, only the local name is
    // written, e.g. "foo" instead of "tns:foo".
    if (prefix == null || prefix.length() == 0) {
      return name.getLocalName();
    }
    return prefix + ":" + name.getLocalName();
  }

  /**
   * Adds this object's attributes (XSDObjectAttribute) to storage; subclasses call super first.
   * @param trustPrefix passed to getXMLNameAsXML for QName values
   */
  protected void getSubAttributes(List storage, boolean trustPrefix) {
    if (id != null) {
      storage.add(new XSDObjectAttribute("id", id));
    }
  }

  /**
   * Iterates over the namespace declarations (if includeNamespaceAttrs), the object's own
   * attributes, then the foreign attributes (if withAnnotationAttrs).
   */
  public AttributeIterator getAttributeIterator(boolean trustPrefixes,
                                                boolean includeNamespaceAttrs,
                                                boolean withAnnotationAttrs) {
    List list = new ArrayList();
    // Order is fixed: xmlns declarations first, then the component's own attributes, then foreign
    // ones.
    if (includeNamespaceAttrs) {
      addNamespaceAttributes(list);
    }
    getSubAttributes(list, trustPrefixes);
    if (withAnnotationAttrs && annotationAttributes != null) {
      list.addAll(annotationAttributes);
    }
    return new AttributeIteratorImpl(list.iterator());
  }

  /** the xmlns attributes of this object's own declarations */
  public AttributeIterator getNamespaceAttributeIterator() {
    List list = new ArrayList();
    addNamespaceAttributes(list);
    return new AttributeIteratorImpl(list.iterator());
  }

  private void addNamespaceAttributes(List list) {
    if (namespaceMap == null) {
      return;
    }
    for (Iterator itr = namespaceMap.entrySet().iterator(); itr.hasNext();) {
      Map.Entry e = (Map.Entry) itr.next();
      String prefix = (String) e.getKey();
      // The "" key is written as plain xmlns; prefix xsd becomes xmlns:xsd.
      String name = prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
      list.add(new XSDObjectAttribute(name, (String) e.getValue()));
    }
  }

  // ------------------------------------------------------------------
  // lookups in the enclosing schema
  // ------------------------------------------------------------------

  protected XSDAnyType lookupType(XMLName name) throws XSDException {
    // Every lookup goes through the schema that XSDSchema.getSchema finds for this object.
    return XSDSchema.getSchema(this).lookupType(name);
  }

  protected XSDElement lookupElement(XMLName name) throws XSDException {
    return XSDSchema.getSchema(this).lookupElement(name);
  }

  protected XSDAttribute lookupAttribute(XMLName name) throws XSDException {
    return XSDSchema.getSchema(this).lookupAttribute(name);
  }

  protected XSDAttributeGroup lookupAttributeGroup(XMLName name) throws XSDException {
    return XSDSchema.getSchema(this).lookupAttributeGroup(name);
  }

  protected XSDModelGroupDefn lookupModelGroupDefn(XMLName name) throws XSDException {
    return XSDSchema.getSchema(this).lookupModelGroupDefn(name);
  }

  /** the exception for a ref that names no component; the caller throws it */
  protected XSDException createInvalidRefException(XMLName ref) {
    return new XSDException("unable to resolve " + getXSDTypeName().getLocalName()
                            + " reference " + ref);
  }

  // ------------------------------------------------------------------
  // helpers for subclasses
  // ------------------------------------------------------------------

  static Boolean makeBoolean(boolean b) {
    return b ? Boolean.TRUE : Boolean.FALSE;
  }

  static String booleanAttribute(Boolean b) {
    // b must not be null.
    return b.booleanValue() ? "true" : "false";
  }

  /** adds minOccurs and maxOccurs when they were set */
  static void addParticleAttributes(List storage, XSDParticle p) {
    // Only explicitly set values are written, so the defaults stay implicit in the output.
    if (p.isMinSet()) {
      storage.add(new XSDObjectAttribute("minOccurs", p.getMinOccurs().toString()));
    }
    if (p.isMaxSet()) {
      // When unbounded, "unbounded" is written whatever getMaxOccurs holds.
      String max = p.isMaxUnbounded() ? "unbounded" : p.getMaxOccurs().toString();
      storage.add(new XSDObjectAttribute("maxOccurs", max));
    }
  }

  /** copies the namespace map, the foreign attributes and the annotation */
  public Object clone() {
    XSDObject c;
    try {
      c = (XSDObject) super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since this class implements Cloneable. Wrapping keeps clone free of a
      // checked exception.
      throw new weblogic.utils.AssertionError("internal error", e);
    }
    if (namespaceMap != null) {
      // The map is copied so that declarations added to the clone do not show up on this object.
      // The Attribute objects in the list are still shared.
      c.namespaceMap = new LinkedHashMap(namespaceMap);
    }
    if (annotationAttributes != null) {
      c.annotationAttributes = new ArrayList(annotationAttributes);
    }
    if (annotation != null) {
      // The copy's parent becomes the clone. The clone's own parent stays the same as this
      // object's until setParent is called.
      c.setAnnotation((XSDAnnotation) annotation.clone());
    }
    return c;
  }

  public String toString() {
    String cls = getClass().getName();
    // Gives the simple class name, e.g. "XSDNotation".
    return cls.substring(cls.lastIndexOf('.') + 1);
  }
}
