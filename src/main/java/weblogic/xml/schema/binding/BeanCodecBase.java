/*
 * Serializes a bean by walking its property indexes: attribute properties first, while the start
 * tag is still open, then element properties in order, each through a serializer looked up from
 * its Java and XML types. Deserialization first checks the start element for a reference, xsi:nil,
 * or an xsi:type naming another deserializer. Otherwise attribute and child values are collected
 * into arrays indexed like getPropertyInfo, and newInstance applies them to a fresh bean.
 */
package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Base of the generated bean codecs (template bean_codec.j). The generated subclass describes
 * property i with getPropertyInfo(i), counting the supertype's properties first, and reaches it
 * with invokeGetter / invokeSetter; this class writes and reads the attributes and child elements
 * of the bean's element. Each property goes through the codec mapped to its declared Java and XML
 * types.
 */
public abstract class BeanCodecBase extends CodecBase {

  /** A new, empty bean. */
  protected abstract Object createObject();

  /**
   * Index i uses the same numbering as getPropertyInfo(i).
   */
  protected abstract Object invokeGetter(Object bean, int i);

  protected abstract void invokeSetter(Object bean, int i, Object value);

  /**
   * With CHOICE, only the property that getChoiceProperty picks is written as an element.
   */
  protected abstract ModelGroupCompositor getCompositor();

  /** Whether property i has a value to write; generated for optional properties. */
  protected boolean isPropertySet(Object bean, int i) {
    // By default every property counts as set, so every one is written.
    return true;
  }

  /** For a choice, the index of the element property the bean holds, or -1. */
  protected int getChoiceProperty(Object bean) {
    // With a CHOICE compositor and this default, no element property is written.
    return -1;
  }

  // ------------------------------------------------------------------------
  // serialization

  protected void gatherContents(Object bean, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                                SerializationContext context)
    throws SerializationException
  {
    // Visits the same element properties as writeElements, but skips null values and has no inline
    // case for sequences.
    int n = getPropertyCount();
    for (int i = 0; i < n; i++) {
      PropertyInfo info = getPropertyInfo(i);
      if (!info.isAttribute() && isElementWritten(bean, i)) {
        Object value = invokeGetter(bean, i);
        if (value != null) {
          getSerializer(info, context).serialize(value, info.getXmlName(), out, context);
        }
      }
    }
  }

  protected void writeContents(Object bean, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                               SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    // Attributes go first because XMLWriter accepts an attribute only while the start tag is open;
    // the first child element closes it.
    int n = getPropertyCount();
    for (int i = 0; i < n; i++) {
      PropertyInfo info = getPropertyInfo(i);
      if (info.isAttribute() && isPropertySet(bean, i)) {
        writeAttribute(info, invokeGetter(bean, i), out, context);
      }
    }
    writeElements(bean, out, context);
  }

  private void writeAttribute(PropertyInfo info, Object value, XMLOutputStream out,
                              SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    // A null property writes no attribute at all.
    if (value == null) {
      return;
    }
    XMLName name = info.getXmlName();
    String prefix = null;
    if (info.isFormQualified() && name.getNamespaceUri() != null) {
      ExpName qualified = new ExpName(name);
      prefix = fillPrefixDeclareNamespace(qualified, out, context);
      name = qualified;
    } else {
      // An unqualified attribute is written by local name only, even when the declared name has a
      // namespace.
      name = ElementFactory.createXMLName(name.getLocalName());
    }
    // The previous flag is restored in finally, so an enclosing attribute state survives even if
    // serialize throws.
    boolean inAttribute = context.isInAttribute();
    context.setInAttribute(true);
    try {
      getSerializer(info, context).serialize(value, name, out, context);
    } finally {
      context.setInAttribute(inAttribute);
      removePrefixFromMap(prefix, context);
    }
  }

  /** Writes the child elements; a sequence or all in property order, a choice its one element. */
  protected void writeElements(Object bean, XMLOutputStream out, SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    // Each property sets the qualification from its own form; the caller's value is restored in
    // finally.
    boolean qualify = context.isQualifyElements();
    try {
      int n = getPropertyCount();
      for (int i = 0; i < n; i++) {
        PropertyInfo info = getPropertyInfo(i);
        if (info.isAttribute() || !isElementWritten(bean, i)) {
          continue;
        }
        Object value = invokeGetter(bean, i);
        Serializer ser = getSerializer(info, context);
        context.setQualifyElements(info.isFormQualified());
        // Otherwise a null value still reaches the serializer, unlike in gatherContents.
        if (ser instanceof SequenceCodecBase && !((CodecBase) ser).isCompleteType()) {
          // repeated elements written inline, without an element (or array type) of their own
          if (value != null) {
            ((SequenceCodecBase) ser).doContents(value, null, out, context);
          }
        } else {
          ser.serialize(value, info.getXmlName(), out, context);
        }
      }
    } finally {
      context.setQualifyElements(qualify);
    }
  }

  private boolean isElementWritten(Object bean, int i) {
    // For a choice, isPropertySet is not consulted; only the chosen index is written.
    if (getCompositor() == ModelGroupCompositor.CHOICE) {
      return i == getChoiceProperty(bean);
    }
    return isPropertySet(bean, i);
  }

  private static Serializer getSerializer(PropertyInfo info, SerializationContext context)
    throws SerializationException
  {
    // A fresh factory and class context are built for each lookup.
    ClassContext cc = ClassContextFactory.newInstance().createClassContext(info.getXmlType());
    return RuntimeUtils.lookup_serializer(info.getJavaType(), cc, context);
  }

  // ------------------------------------------------------------------------
  // deserialization

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws DeserializationException
  {
    try {
      if (!reader.skip(XMLEvent.START_ELEMENT)) {
        throw new DeserializationException("no element found for " + name);
      }
      // peek leaves the start element in the stream, so a reference, skipElement or a subtype
      // deserializer can consume the whole element.
      StartElement start = (StartElement) reader.peek();
      String ref = checkForRef(start);
      if (ref != null) {
        return deserializeReferredObject(ref, this, name, reader, context);
      }
      // A nil element is skipped whole and gives null rather than an empty bean.
      if (RuntimeUtils.checkForXsiNil(start)) {
        reader.skipElement();
        return null;
      }
      Deserializer subtype = getSubtypeDeserializer(start, context);
      if (subtype != null) {
        return subtype.deserialize(name, reader, context);
      }
      // The start element is consumed only now; readContent then reads up to and including the
      // matching end element.
      reader.next();

      int n = getPropertyCount();
      // present separates a property missing from the document from one read as null.
      Object[] values = new Object[n];
      boolean[] present = new boolean[n];
      readAttributes(start, values, present, context);
      readContent(reader, values, present, context);
      Object bean = newInstance(values, present);

      // The id is stored after the bean is built, so references to it resolve to this instance.
      String id = checkForId(start);
      if (id != null) {
        context.storeObjectWithReference(id, bean);
      }
      return bean;
    } catch (XMLStreamException e) {
      throw new DeserializationException("failed to read " + name, e);
    }
  }

  public Object deserialize(XMLName name, Attribute attribute, DeserializationContext context)
    throws DeserializationException
  {
    throw new DeserializationException("a bean cannot be read from the attribute " + name);
  }

  /** The deserializer of the subtype an xsi:type names, or null to read the element here. */
  private Deserializer getSubtypeDeserializer(StartElement start, DeserializationContext context) {
    XMLName xsiType = RuntimeUtils.getXsiType(start);
    // sameName treats a null namespace as empty, so an xsi:type equal to this codec's own type is
    // read here.
    if (xsiType == null || sameName(xsiType, getXmlType())) {
      return null;
    }
    TypeMappingEntry entry = context.getMapping().get(xsiType, null);
    // The same-class check stops a handoff to a codec of this class, which would look up the same
    // xsi:type and recurse without end.
    if (entry == null || entry.getDeserializer() == null
        || entry.getDeserializer().getClass() == getClass()) {
      return null;
    }
    return entry.getDeserializer();
  }

  private void readAttributes(StartElement start, Object[] values, boolean[] present,
                              DeserializationContext context)
    throws DeserializationException
  {
    // QName attribute values resolve their prefixes against this element's scope
    context.getCurrentPrefixToNamespaceMap().clear();
    context.getCurrentPrefixToNamespaceMap().putAll(start.getNamespaceMap());
    // Attributes that match no property are ignored, whereas an unknown child element makes
    // readContent throw.
    for (AttributeIterator it = start.getAttributes(); it.hasNext(); ) {
      Attribute a = it.next();
      int i = findProperty(a.getName(), true, present);
      if (i >= 0) {
        values[i] = getDeserializer(getPropertyInfo(i), context).deserialize(a.getName(), a, context);
        present[i] = true;
      }
    }
  }

  /** Reads the children up to and including the bean's end element. */
  protected void readContent(XMLInputStream reader, Object[] values, boolean[] present,
                             DeserializationContext context)
    throws DeserializationException, XMLStreamException
  {
    for (StartElement el = getNextStartElement(reader); el != null;
         el = getNextStartElement(reader)) {
      int i = findProperty(el.getName(), false, present);
      if (i < 0) {
        throw new DeserializationException("unexpected element " + el.getName() + " in "
          + getXmlType());
      }
      // A repeated element for a single property overwrites it: two <a> children matching one
      // property leave the second value.
      values[i] = getDeserializer(getPropertyInfo(i), context).deserialize(el.getName(), reader,
        context);
      present[i] = true;
    }
  }

  /**
   * The property with this local name (and namespace, when both have one), preferring one not
   * read yet; -1 if none.
   */
  private int findProperty(XMLName name, boolean attribute, boolean[] present) {
    // Returns the first matching index not read yet; once all are read, the last match. With
    // properties 2 and 5 both named a, successive a elements map to 2, then 5, then 5 again.
    int found = -1;
    int n = getPropertyCount();
    for (int i = 0; i < n; i++) {
      PropertyInfo info = getPropertyInfo(i);
      if (info.isAttribute() == attribute && matches(info.getXmlName(), name)) {
        if (!present[i]) {
          return i;
        }
        found = i;
      }
    }
    return found;
  }

  private static boolean matches(XMLName declared, XMLName actual) {
    // Namespaces are compared only when both are non-empty: urn:x/a matches an a without
    // namespace, but not urn:y/a.
    if (!declared.getLocalName().equals(actual.getLocalName())) {
      return false;
    }
    String a = declared.getNamespaceUri();
    String b = actual.getNamespaceUri();
    return a == null || b == null || a.length() == 0 || b.length() == 0 || a.equals(b);
  }

  private static boolean sameName(XMLName a, XMLName b) {
    String ua = a.getNamespaceUri() == null ? "" : a.getNamespaceUri();
    String ub = b.getNamespaceUri() == null ? "" : b.getNamespaceUri();
    return ua.equals(ub) && a.getLocalName().equals(b.getLocalName());
  }

  private static Deserializer getDeserializer(PropertyInfo info, DeserializationContext context)
    throws DeserializationException
  {
    // The schema context is keyed by the Java class name, and the lookup by the XML type.
    SchemaContext sc =
      SchemaContextFactory.newInstance().createSchemaContext(info.getJavaType().getName());
    return RuntimeUtils.lookup_deserializer(info.getXmlType(), sc, context);
  }

  /**
   * Builds the bean from the values read; present[i] tells that property i was in the document.
   * A missing value leaves a primitive property as it is.
   */
  protected Object newInstance(Object[] values, boolean[] present)
    throws DeserializationException
  {
    Object bean = createObject();
    for (int i = 0; i < values.length; i++) {
      // Properties not present are never set. A present null is skipped only for primitives: a nil
      // int leaves the default createObject gave, while a nil String is set to null.
      if (present[i] && (values[i] != null || !getPropertyInfo(i).getJavaType().isPrimitive())) {
        invokeSetter(bean, i, values[i]);
      }
    }
    return bean;
  }
}
