package weblogic.xml.schema.binding;

import weblogic.xml.schema.binding.internal.builtin.XSDSimpleTypeDeserializer;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Base of the generated codecs of complex types with simple content: the attributes are
 * properties as in BeanCodecBase, and one more property holds the element's text, written and
 * read by the built-in codec of its simple type.
 */
public abstract class BeanCodecSimpleContentBase extends BeanCodecBase {

  /** The built-in serializer of the simple content. */
  protected abstract Serializer getSimpleContentSerializer();

  /** The built-in deserializer of the simple content. */
  protected abstract Deserializer getSimpleContentDeserializer();

  /** The index of the property holding the simple content. */
  protected abstract int getSimpleContentIndex();

  /** Checks the simple content against the type's facets; generated when it has some. */
  protected void validateSimpleContent(Object value) throws DeserializationException {
  }

  /**
   * Simple content refers to no other objects, so the gather pass has nothing to visit here.
   */
  protected void gatherContents(Object bean, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                                SerializationContext context)
  {
  }

  protected void writeElements(Object bean, XMLOutputStream out, SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    // A null content returns before the facet check and writes no text, which leaves the element
    // empty.
    Object value = invokeGetter(bean, getSimpleContentIndex());
    if (value == null) {
      return;
    }
    // A facet failure is rethrown as a SerializationException, so a write reports it like any
    // other write failure.
    try {
      validateSimpleContent(value);
    } catch (DeserializationException e) {
      throw new SerializationException(e.getMessage(), e);
    }
    ((CodecBase) getSimpleContentSerializer()).writeContents(value, null, out, context);
  }

  protected void readContent(XMLInputStream reader, Object[] values, boolean[] present,
                             DeserializationContext context)
    throws DeserializationException, XMLStreamException
  {
    Deserializer deser = getSimpleContentDeserializer();
    // Only the built-in simple type deserializer can read bare content through processContent, so
    // any other kind is refused.
    if (!(deser instanceof XSDSimpleTypeDeserializer)) {
      throw new DeserializationException("cannot read simple content with " + deser);
    }
    Object value = ((XSDSimpleTypeDeserializer) deser).processContent(reader, context);
    // A null value skips the facet check but is still stored and marked present below.
    if (value != null) {
      validateSimpleContent(value);
    }
    int i = getSimpleContentIndex();
    values[i] = value;
    present[i] = true;
  }
}
