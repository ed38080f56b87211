/*
 * Stores a mapping's own entries in an ArrayList in insertion order and falls back to an optional
 * parent mapping on a miss. Lookups by XML type scan oldest first, lookups by class newest first.
 * add refuses an entry that find, a class lookup with a TypedClassContext built from the XML type,
 * already matches; find reaches the parent too. The JAX-RPC methods turn QNames into XMLNames and
 * wrap stored stream codecs in factories. writeXML and readXML save and restore only the own
 * entries, codecs recorded by class name and rebuilt with no-argument constructors.
 */
package weblogic.xml.schema.binding.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;

import weblogic.xml.schema.binding.ClassContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A type mapping holding its own entries in the order added, in front of an
 * optional parent mapping (the built-in types) that lookups fall back to.
 * readXML/writeXML read and write the own entries as
 * <pre>
 * &lt;type-mapping&gt;
 *   &lt;type-mapping-entry xmlns:t="ns" type="t:Local" class-name="a.B"
 *       serializer="a.BCodec" deserializer="a.BCodec"/&gt;
 * &lt;/type-mapping&gt;
 * </pre>
 */
public class TypeMappingBase implements TypeMapping {

  private static final XMLName TYPE_MAPPING = ElementFactory.createXMLName("type-mapping");
  private static final XMLName ENTRY = ElementFactory.createXMLName("type-mapping-entry");
  private static final XMLName CLASS_NAME = ElementFactory.createXMLName("class-name");
  private static final XMLName TYPE = ElementFactory.createXMLName("type");
  private static final XMLName SERIALIZER = ElementFactory.createXMLName("serializer");
  private static final XMLName DESERIALIZER = ElementFactory.createXMLName("deserializer");
  /**
   * Each entry element declares this prefix itself, so the same "t" can be reused on every entry
   * for a different namespace.
   */
  private static final String TYPE_PREFIX = "t";
  /** The primitive types, which a class name read back from the file names but no class loader loads. */
  private static final Class[] PRIMITIVES = {boolean.class, char.class, byte.class, short.class,
    int.class, long.class, float.class, double.class};

  /**
   * Null means no fallback: a lookup that misses the own entries returns null.
   */
  private final TypeMapping parent;
  private final List entries = new ArrayList();
  /**
   * Empty until setSupportedEncodings, which stores the given array as is.
   */
  private String[] encodings = new String[0];

  public TypeMappingBase() {
    this(null);
  }

  public TypeMappingBase(TypeMapping parent) {
    this.parent = parent;
  }

  // ------------------------------------------------------------------------
  // binding API

  public boolean add(Class javaType, XMLName xmlType, Serializer ser, Deserializer deser) {
    // Duplicate checking is left to the entry overload below.
    return add(new TypeMappingEntryImpl(javaType, null, xmlType, null, ser, deser));
  }

  public boolean add(TypeMappingEntry entry) {
    // On a duplicate nothing changes and the codecs already stored stay in place.
    if (find(entry.getJavaType(), entry.getSchemaType()) != null) {
      return false;
    }
    entries.add(entry);
    return true;
  }

  public void remove(TypeMappingEntry entry) {
    // Uses List.remove, so only the first equal own entry goes; parent entries are never touched.
    entries.remove(entry);
  }

  /** The first entry for the XML type matching the context, else the parent's. */
  public TypeMappingEntry get(XMLName xmlType, SchemaContext context) {
    for (int i = 0; i < entries.size(); i++) {
      TypeMappingEntry e = (TypeMappingEntry) entries.get(i);
      // A null context accepts any entry, so the oldest entry for the type wins; a non-null
      // context must be a TypedSchemaContext or the cast throws ClassCastException.
      if (e.getSchemaType().equals(xmlType)
          && (context == null || ((TypedSchemaContext) context).matches(e))) {
        return e;
      }
    }
    return parent == null ? null : parent.get(xmlType, context);
  }

  /** The last entry added for the class matching the context, else the parent's. */
  public TypeMappingEntry get(Class javaType, ClassContext context) {
    // Scans from the end so the newest wins: after add(Integer.class, xsd:int, ...) and
    // add(Integer.class, xsd:integer, ...), getXMLNameFromClass(Integer.class) gives xsd:integer.
    ListIterator it = entries.listIterator(entries.size());
    while (it.hasPrevious()) {
      TypeMappingEntry e = (TypeMappingEntry) it.previous();
      // Compares Class objects by identity, so a class of the same name from another loader does
      // not match.
      if (e.getJavaType() == javaType
          && (context == null || ((TypedClassContext) context).matches(e))) {
        return e;
      }
    }
    return parent == null ? null : parent.get(javaType, context);
  }

  /** The own entries, without the parent's. */
  public TypeMappingEntry[] getEntries() {
    // A new array each call; changing it does not change the mapping.
    return (TypeMappingEntry[]) entries.toArray(new TypeMappingEntry[entries.size()]);
  }

  public XMLName getXMLNameFromClass(Class javaType) {
    // The cast only picks the class-lookup overload for a null context.
    TypeMappingEntry e = get(javaType, (ClassContext) null);
    return e == null ? null : e.getSchemaType();
  }

  public Class getClassFromXMLName(XMLName xmlType) {
    TypeMappingEntry e = get(xmlType, (SchemaContext) null);
    return e == null ? null : e.getJavaType();
  }

  private TypeMappingEntry find(Class javaType, XMLName xmlType) {
    return get(javaType, new TypedClassContext(xmlType));
  }

  // ------------------------------------------------------------------------
  // JAX-RPC API

  public String[] getSupportedEncodings() {
    return encodings;
  }

  public void setSupportedEncodings(String[] encodingStyleURIs) {
    encodings = encodingStyleURIs;
  }

  public boolean isRegistered(Class javaType, QName xmlType) {
    return find(javaType, toXMLName(xmlType)) != null;
  }

  public void register(Class javaType, QName xmlType, SerializerFactory sf,
                       DeserializerFactory dsf) {
    try {
      // The stream codec is asked for as "stream"; a factory returning something else causes
      // ClassCastException, turned into JAXRPCException. add's result is ignored, so registering
      // an existing pair keeps the old codecs.
      Serializer ser = sf == null ? null : (Serializer) sf.getSerializerAs("stream");
      Deserializer deser = dsf == null ? null : (Deserializer) dsf.getDeserializerAs("stream");
      add(javaType, toXMLName(xmlType), ser, deser);
    } catch (ClassCastException e) {
      throw new JAXRPCException("not a stream codec factory", e);
    }
  }

  public SerializerFactory getSerializer(Class javaType, QName xmlType) {
    TypeMappingEntry e = find(javaType, toXMLName(xmlType));
    if (e == null || e.getSerializer() == null) {
      return null;
    }
    // A new wrapper factory around the stored serializer is built on each call.
    return new StreamSerializerFactory(e.getSerializer());
  }

  public DeserializerFactory getDeserializer(Class javaType, QName xmlType) {
    TypeMappingEntry e = find(javaType, toXMLName(xmlType));
    if (e == null || e.getDeserializer() == null) {
      return null;
    }
    return new StreamDeserializerFactory(e.getDeserializer());
  }

  public void removeSerializer(Class javaType, QName xmlType) {
    TypeMappingEntry e = find(javaType, toXMLName(xmlType));
    // Only TypeMappingEntryImpl entries can be changed; others are left as they are. find may
    // return a parent entry, in which case the parent's entry is the one changed.
    if (e instanceof TypeMappingEntryImpl) {
      ((TypeMappingEntryImpl) e).setSerializer(null);
    }
  }

  public void removeDeserializer(Class javaType, QName xmlType) {
    TypeMappingEntry e = find(javaType, toXMLName(xmlType));
    if (e instanceof TypeMappingEntryImpl) {
      ((TypeMappingEntryImpl) e).setDeserializer(null);
    }
  }

  /** An empty QName stands for no XML type (any). */
  private static XMLName toXMLName(QName q) {
    // Null or an empty local part means no XML type; an empty namespace becomes a null namespace,
    // so QName("", "x") gives an unqualified x.
    if (q == null || q.getLocalPart().length() == 0) {
      return null;
    }
    String ns = q.getNamespaceURI();
    return ElementFactory.createXMLName(ns.length() == 0 ? null : ns, q.getLocalPart());
  }

  // ------------------------------------------------------------------------
  // type-mapping file

  public void writeXML(XMLOutputStream out) throws XMLStreamException {
    out.add(ElementFactory.createStartElement(TYPE_MAPPING));
    for (int i = 0; i < entries.size(); i++) {
      TypeMappingEntry e = (TypeMappingEntry) entries.get(i);
      XMLName type = e.getSchemaType();
      out.add(ElementFactory.createStartElement(ENTRY));
      String typeText = type.getLocalName();
      // A type without a namespace is written bare, with no prefix declaration.
      if (type.getNamespaceUri() != null) {
        out.add(ElementFactory.createNamespaceAttribute(TYPE_PREFIX, type.getNamespaceUri()));
        typeText = TYPE_PREFIX + ":" + typeText;
      }
      out.add(ElementFactory.createAttribute(TYPE, typeText));
      out.add(ElementFactory.createAttribute(CLASS_NAME, e.getJavaType().getName()));
      if (e.getSerializer() != null) {
        // Only the codec's class name is saved; readXML rebuilds it with newInstance, so the class
        // needs a public no-argument constructor and any state of the instance is not kept.
        out.add(ElementFactory.createAttribute(SERIALIZER, e.getSerializer().getClass().getName()));
      }
      if (e.getDeserializer() != null) {
        out.add(ElementFactory.createAttribute(DESERIALIZER,
                                               e.getDeserializer().getClass().getName()));
      }
      out.add(ElementFactory.createEndElement(ENTRY));
    }
    out.add(ElementFactory.createEndElement(TYPE_MAPPING));
  }

  /**
   * Skips to the type-mapping element, wherever it is, and adds its entries;
   * classes come from the context class loader.
   */
  public void readXML(XMLInputStream in) throws XMLStreamException {
    // Returns with nothing added when the stream has no type-mapping element.
    if (!in.skip(TYPE_MAPPING, XMLEvent.START_ELEMENT)) {
      return;
    }
    // Consumes the type-mapping start tag; each child is then consumed whole by skipElement, so
    // the first end element reached is type-mapping's own.
    in.next();
    while (in.skip(XMLEvent.START_ELEMENT | XMLEvent.END_ELEMENT)) {
      XMLEvent ev = in.peek();
      if (ev.getType() == XMLEvent.END_ELEMENT) {
        in.next();
        return;
      }
      StartElement el = (StartElement) ev;
      // Matches on local name only; other child elements are skipped unread.
      if (ENTRY.getLocalName().equals(el.getName().getLocalName())) {
        readEntry(el);
      }
      in.skipElement();
    }
  }

  private void readEntry(StartElement el) throws XMLStreamException {
    String className = getValue(el, CLASS_NAME);
    String type = getValue(el, TYPE);
    if (className == null || type == null) {
      throw new XMLStreamException("type-mapping-entry needs class-name and type");
    }
    int colon = type.indexOf(':');
    // With no colon the prefix is "" and the whole text is the local name, since substring(-1 + 1)
    // keeps it all; "t:Local" gives prefix "t" and local name "Local".
    String prefix = colon < 0 ? "" : type.substring(0, colon);
    XMLName xmlType = ElementFactory.createXMLName(el.getNamespaceUri(prefix),
                                                   type.substring(colon + 1));
    String serName = getValue(el, SERIALIZER);
    String deserName = getValue(el, DESERIALIZER);
    try {
      Class javaType = loadClass(className);
      Object ser = serName == null ? null : loadClass(serName).newInstance();
      Object deser = null;
      if (deserName != null) {
        // Equal names give one shared instance for both roles, matching what writeXML writes for a
        // codec class that is both.
        deser = deserName.equals(serName) ? ser : loadClass(deserName).newInstance();
      }
      // A loaded class that is not a Serializer or Deserializer fails this cast and is reported as
      // XMLStreamException below; a duplicate entry is skipped because add's false result is
      // ignored.
      add(javaType, xmlType, (Serializer) ser, (Deserializer) deser);
    } catch (Exception e) {
      // The read stops at the first failing entry; entries added before it remain.
      throw new XMLStreamException("failed to load type mapping entry for " + className, e);
    }
  }

  private static String getValue(StartElement el, XMLName name) {
    Attribute a = el.getAttributeByName(name);
    return a == null ? null : a.getValue();
  }

  private static Class loadClass(String name) throws ClassNotFoundException {
    // Primitive names such as "int" are matched here because Class.forName does not load them.
    for (int i = 0; i < PRIMITIVES.length; i++) {
      if (PRIMITIVES[i].getName().equals(name)) {
        return PRIMITIVES[i];
      }
    }
    // Falls back to this class's own loader when the thread has no context loader.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null) {
      cl = TypeMappingBase.class.getClassLoader();
    }
    return Class.forName(name, true, cl);
  }
}
