/*
 * Encodes a Collection as a plain sequence of unqualified item elements, with no xsi:type on the
 * wrapper. Each item is written by the serializer registered for Object and read by the
 * deserializer for xsd:anyType. When reading, items gather in an ObjectAccumulator typed Object,
 * and getFinalObject copies the finished array into the collection from createCollection. When
 * writing, toArray turns the collection into an array that SequenceCodecBase can walk.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SequenceCodecBase;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.util.runtime.Accumulator;
import weblogic.xml.schema.binding.util.runtime.ObjectAccumulator;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Codec for a java.util.Collection as a literal sequence of unqualified
 * <code>item</code> elements of xsd:anyType; reads an ArrayList. Subclasses
 * choose the collection class.
 */
public class JavaUtilCollectionSequenceCodec extends SequenceCodecBase {

  /**
   * Has no namespace, which matches isFormQualified returning false.
   */
  private static final XMLName ITEM = ElementFactory.createXMLName("item");

  protected Collection createCollection() {
    return new ArrayList();
  }

  protected XMLName getXmlType() {
    return SchemaTypes.XSD_ANY_TYPE_ENAME;
  }

  protected boolean writeXsiType(SerializationContext context) {
    return false;
  }

  protected boolean isFormQualified() {
    return false;
  }

  protected Accumulator createAccumulator(DeserializationContext context) {
    // getFinalObject casts the final array to Object[], which relies on this Object element type.
    return new ObjectAccumulator(Object.class);
  }

  protected Deserializer getSequenceElementDeserializer(DeserializationContext context)
    throws DeserializationException
  {
    return RuntimeUtils.lookup_deserializer(SchemaTypes.XSD_ANY_TYPE_ENAME, context);
  }

  protected Serializer getSequenceElementSerializer(SerializationContext context)
    throws SerializationException
  {
    return RuntimeUtils.lookup_serializer(Object.class, context);
  }

  protected XMLName getSequenceElementXMLName() {
    return ITEM;
  }

  protected Object getFinalObject(Accumulator acc) {
    Collection result = createCollection();
    // Arrays.asList wraps the array without copying, and addAll then copies it into the new
    // collection, so set subclasses drop duplicates at this step.
    result.addAll(Arrays.asList((Object[]) acc.getFinalArray()));
    return result;
  }

  protected int getSequenceObjectLength(Object obj) {
    // A Collection reports its size directly; any other object falls back to the base class's
    // length rule.
    return obj instanceof Collection ? ((Collection) obj).size() : super.getSequenceObjectLength(obj);
  }

  protected void gatherContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                                SerializationContext context)
    throws SerializationException
  {
    // The gather and write passes each call toArray, so the collection must not change between
    // them.
    super.gatherContents(((Collection) obj).toArray(), refEntry, out, context);
  }

  protected void writeContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                               SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    super.writeContents(((Collection) obj).toArray(), refEntry, out, context);
  }
}
