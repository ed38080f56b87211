package weblogic.xml.schema.binding;

import java.util.Collections;
import java.util.Iterator;

import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.binding.util.runtime.RefObjectTable;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Base of every stream codec: writes the element around a value (xsi:nil,
 * xsi:type, SOAP multi-reference id/href) and leaves its content to
 * subclasses; offers the reading helpers shared by the deserializers.
 */
public abstract class CodecBase implements Serializer, Deserializer {

  /**
   * "stream" is the only mechanism type, and getSerializerAs and getDeserializerAs return this
   * whatever type is asked for.
   */
  private static final String STREAM = "stream";
  /**
   * href and id are unqualified attributes; only xsi:type and xsi:nil carry a namespace.
   */
  private static final XMLName HREF = ElementFactory.createXMLName("href");
  private static final XMLName ID = ElementFactory.createXMLName("id");
  private static final XMLName XSI_TYPE =
    ElementFactory.createXMLName(RuntimeUtils.XSI_URI, "type", "xsi");

  // ------------------------------------------------------------------------
  // JAX-RPC: a stream codec is its own factory

  public String getMechanismType() {
    return STREAM;
  }

  public javax.xml.rpc.encoding.Serializer getSerializerAs(String mechanismType) {
    return this;
  }

  public javax.xml.rpc.encoding.Deserializer getDeserializerAs(String mechanismType) {
    return this;
  }

  public Iterator getSupportedMechanismTypes() {
    return Collections.singletonList(STREAM).iterator();
  }

  // ------------------------------------------------------------------------
  // hooks

  public abstract int getPropertyCount();

  public abstract PropertyInfo getPropertyInfo(int i);

  protected abstract XMLName getXmlType();

  /** Pass one of a SOAP-encoded graph: visit the objects the value refers to. */
  protected abstract void gatherContents(Object obj, ObjectRefTable.Entry refEntry,
                                         XMLOutputStream out, SerializationContext context)
    throws SerializationException;

  /** Writes the attributes and children of the element for the value. */
  protected abstract void writeContents(Object obj, ObjectRefTable.Entry refEntry,
                                        XMLOutputStream out, SerializationContext context)
    throws SerializationException, XMLStreamException;

  /** Whether xsi:type is written even when the context does not ask for it. */
  protected boolean writeXsiType(SerializationContext context) {
    return false;
  }

  protected boolean isCompleteType() {
    return true;
  }

  protected boolean isSoapEncoding(SerializationContext context) {
    return context.isSoapEncoding();
  }

  /** Whether a value may be shared through id/href in SOAP encoding. */
  protected boolean isMultiRefType() {
    return true;
  }

  // ------------------------------------------------------------------------
  // serialization

  public void serialize(Object obj, XMLName name, XMLOutputStream out,
                        SerializationContext context)
    throws SerializationException
  {
    // On the gather pass nothing is written: the references are only counted.
    if (context.isGatherPass()) {
      gather(obj, name, out, context);
      return;
    }
    if (context.isInAttribute()) {
      throw new SerializationException("cannot write " + name + " as an attribute");
    }
    ObjectRefTable.Entry entry = null;
    // A null entry means the value is written inline, without id or href. Null values and values
    // outside SOAP encoding always get one.
    if (obj != null && isSoapEncoding(context) && isMultiRefType()) {
      entry = context.getObjectRefTable().get(obj);
    }
    // An unqualified element keeps only its local name, so it gets no namespace and no prefix.
    ExpName elName = new ExpName(context.isQualifyElements() ?
      name : ElementFactory.createXMLName(name.getLocalName()));
    String elPrefix = null;
    String xsiPrefix = null;
    String typePrefix = null;
    try {
      if (elName.getNamespaceUri() != null) {
        // The prefix is set on the name before the start element is created; its declaration must
        // follow that element so that it becomes one of the element's attributes.
        elPrefix = pickPrefix(elName, context);
      }
      out.add(ElementFactory.createStartElement(elName));
      if (elPrefix != null) {
        declarePrefix(elPrefix, elName.getNamespaceUri(), out, context);
      }
      if (obj == null) {
        ExpName nil = new ExpName(RuntimeUtils.XSI_NIL);
        xsiPrefix = fillPrefixDeclareNamespace(nil, out, context);
        out.add(ElementFactory.createAttribute(nil, "true"));
      } else if (entry != null && entry.getRefCnt() == 0) {
        // written before: refer to it
        out.add(ElementFactory.createAttribute(HREF, "#" + entry.getXmlIdString()));
      } else {
        // A count above 1 means the value is shared. It is written here once with its id, then the
        // count is zeroed so that later occurrences write only an href. For example, a value
        // gathered twice gets id on its first write and href on its second.
        if (entry != null && entry.getRefCnt() > 1) {
          out.add(ElementFactory.createAttribute(ID, entry.getXmlIdString()));
          entry.zeroRefCnt();
        }
        // Both the xsi prefix and the prefix of the type's own namespace may need declaring before
        // the attribute value can be qualified.
        if (context.isIncludeXsiType() || writeXsiType(context)) {
          ExpName xsiType = new ExpName(XSI_TYPE);
          xsiPrefix = fillPrefixDeclareNamespace(xsiType, out, context);
          ExpName type = new ExpName(getXmlType());
          typePrefix = fillPrefixDeclareNamespace(type, out, context);
          out.add(ElementFactory.createAttribute(xsiType, type.getQualifiedName()));
        }
        writeContents(obj, entry, out, context);
      }
      out.add(ElementFactory.createEndElement(elName));
    } catch (XMLStreamException e) {
      throw new SerializationException("failed to write " + name, e);
    } finally {
      // Prefixes bound for this element are unbound even on failure, in reverse order of binding;
      // null, meaning the namespace was bound already, is skipped.
      removePrefixFromMap(typePrefix, context);
      removePrefixFromMap(xsiPrefix, context);
      removePrefixFromMap(elPrefix, context);
    }
  }

  private void gather(Object obj, XMLName name, XMLOutputStream out,
                      SerializationContext context)
    throws SerializationException
  {
    // A null value has nothing to count or visit.
    if (obj == null) {
      return;
    }
    ObjectRefTable.Entry entry = null;
    if (isSoapEncoding(context) && isMultiRefType()) {
      ObjectRefTable table = context.getObjectRefTable();
      entry = table.get(obj);
      // If the value has been seen before, only its count grows and its contents are not visited
      // again, so a cyclic graph does not recurse without end.
      if (entry != null) {
        entry.incrementRefCnt();
        return;
      }
      entry = new ObjectRefTable.Entry();
      entry.incrementRefCnt();
      entry.setSerializer(this);
      entry.setName(name);
      table.put(obj, entry);
    }
    // Outside SOAP encoding, or for a type that is not multi-ref, the entry stays null and the
    // contents are still visited.
    gatherContents(obj, entry, out, context);
  }

  /**
   * Sets on the name the prefix bound to its namespace. Returns null when it
   * was bound already; otherwise picks a new prefix and returns it, unbound.
   */
  protected static String pickPrefix(ExpName name, SerializationContext context) {
    String prefix = context.getPrefixForUri(name.getNamespaceUri());
    if (prefix != null) {
      name.setPrefix(prefix);
      return null;
    }
    // The new prefix is returned unbound; the caller declares it and later removes it.
    prefix = context.getNextRandomPrefix();
    name.setPrefix(prefix);
    return prefix;
  }

  protected static void declarePrefix(String prefix, String uri, XMLOutputStream out,
                                    SerializationContext context)
    throws XMLStreamException
  {
    out.add(ElementFactory.createNamespaceAttribute(prefix, uri));
    context.addPrefix(prefix, uri);
  }

  /**
   * Sets on the name the prefix for its namespace. When the namespace was not
   * bound, declares a new prefix on the element being written, binds it in
   * the context and returns it (to be removed with removePrefixFromMap);
   * otherwise returns null.
   */
  public static String fillPrefixDeclareNamespace(ExpName name, XMLOutputStream out,
                                                  SerializationContext context)
    throws XMLStreamException
  {
    String uri = name.getNamespaceUri();
    if (uri == null) {
      return null;
    }
    String prefix = pickPrefix(name, context);
    if (prefix != null) {
      declarePrefix(prefix, uri, out, context);
    }
    return prefix;
  }

  /** Ends a binding made by fillPrefixDeclareNamespace; null is ignored. */
  public static void removePrefixFromMap(String prefix, SerializationContext context) {
    if (prefix != null) {
      context.removePrefix(prefix);
    }
  }

  // ------------------------------------------------------------------------
  // deserialization helpers

  /**
   * Peeks the next sibling start element; at the parent's end element,
   * consumes it and returns null.
   */
  protected StartElement getNextStartElement(XMLInputStream reader)
    throws XMLStreamException
  {
    return getNextStartElement(reader, true);
  }

  /** As above; the parent's end element is consumed only if consumeEnd. */
  protected StartElement getNextStartElement(XMLInputStream reader, boolean consumeEnd)
    throws XMLStreamException
  {
    // If skip finds neither kind of event, null is returned and nothing is consumed.
    if (!reader.skip(XMLEvent.START_ELEMENT | XMLEvent.END_ELEMENT)) {
      return null;
    }
    XMLEvent ev = reader.peek();
    if (ev.getType() == XMLEvent.END_ELEMENT) {
      if (consumeEnd) {
        reader.next();
      }
      return null;
    }
    return (StartElement) ev;
  }

  /** The id an <code>href</code> attribute refers to, without the '#', or null. */
  public static String checkForRef(StartElement el) {
    Attribute a = el.getAttributeByName(HREF);
    if (a == null) {
      return null;
    }
    // Both "#a1" and "a1" give "a1".
    String v = a.getValue().trim();
    return v.startsWith("#") ? v.substring(1) : v;
  }

  /** The value of the <code>id</code> attribute, or null. */
  public static String checkForId(StartElement el) {
    Attribute a = el.getAttributeByName(ID);
    return a == null ? null : a.getValue().trim();
  }

  /**
   * Reads past the element carrying the href (whether or not its start was
   * consumed already) and returns the object it refers to, which must have
   * been read before.
   */
  public static Object deserializeReferredObject(String ref, Deserializer deser, XMLName name,
                                                 XMLInputStream reader,
                                                 DeserializationContext context)
    throws DeserializationException, XMLStreamException
  {
    // If a start element comes next, the href element itself has not been consumed and is skipped
    // whole; otherwise only its end element remains to be read.
    if (reader.skip(XMLEvent.START_ELEMENT | XMLEvent.END_ELEMENT)) {
      if (reader.peek().getType() == XMLEvent.START_ELEMENT) {
        reader.skipElement();
      } else {
        reader.next();
      }
    }
    // The referred element must have been read and stored already, so an href that points forward
    // fails here.
    RefObjectTable.ObjectInfo info = context.getObjectWithReference(ref);
    if (info == null) {
      throw new DeserializationException("no element with id \"" + ref + "\" for " + name);
    }
    return info.getObj();
  }
}
