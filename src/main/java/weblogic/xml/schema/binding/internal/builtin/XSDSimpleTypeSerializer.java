/*
 * Each subclass supplies only an XML type name and the text for one value, and this class places
 * that text either as element character data or as a single attribute. A simple value has no
 * properties, nothing to gather and no multi-reference form. Reading is not supported here, and
 * both deserialize methods throw.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Base of the serializers of simple types: the value becomes the text of the
 * element, or the value of the attribute in attribute mode. Subclasses give
 * the text through getContentFromObject.
 */
public abstract class XSDSimpleTypeSerializer extends CodecBase {

  protected abstract String getContentFromObject(Object value, SerializationContext context)
    throws SerializationException;

  protected abstract XMLName getXmlType();

  /** A built-in type name in the XML Schema namespace. */
  protected static XMLName createXSDName(String localName) {
    return SchemaTypes.xsd(localName);
  }

  /**
   * Builds error text such as: expected a value of type byte[] but got java.lang.Integer "5", or,
   * for a null value, ... but got null.
   */
  protected static String createInvalidInputMsg(String expectedType, Object value) {
    return "expected a value of type " + expectedType + " but got "
      + (value == null ? "null" : value.getClass().getName() + " \"" + value + "\"");
  }

  public void serialize(Object value, XMLName name, XMLOutputStream out,
                        SerializationContext context)
    throws SerializationException
  {
    // Outside attribute mode, and during the gather pass even inside it, the inherited element
    // writing is used.
    if (!context.isInAttribute() || context.isGatherPass()) {
      super.serialize(value, name, out, context);
      return;
    }
    // In attribute mode a null value writes no attribute at all.
    if (value == null) {
      return;
    }
    try {
      // The text becomes the value of one attribute under the given name, and a stream failure is
      // rewrapped with that name.
      out.add(ElementFactory.createAttribute(name, getContentFromObject(value, context)));
    } catch (XMLStreamException e) {
      throw new SerializationException("failed to write attribute " + name, e);
    }
  }

  /**
   * Reports the value as not multi-reference, whatever the value is.
   */
  protected boolean isMultiRefType() {
    return false;
  }

  /**
   * There are no properties: the count is 0, and every index, 0 included, is out of range.
   */
  public int getPropertyCount() {
    return 0;
  }

  public PropertyInfo getPropertyInfo(int i) {
    throw new IndexOutOfBoundsException("invalid index " + i);
  }

  /**
   * There is nothing to gather, because the content is plain text.
   */
  protected void gatherContents(Object value, ObjectRefTable.Entry ref, XMLOutputStream out,
                                SerializationContext context) {
  }

  protected void writeContents(Object value, ObjectRefTable.Entry ref, XMLOutputStream out,
                               SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    out.add(ElementFactory.createCharacterData(getContentFromObject(value, context)));
  }

  public Object deserialize(XMLName name, XMLInputStream in, DeserializationContext context)
    throws DeserializationException
  {
    // Only writing is supported, so either deserialize call raises an AssertionError.
    throw new weblogic.utils.AssertionError("not used");
  }

  public Object deserialize(XMLName name, Attribute attr, DeserializationContext context)
    throws DeserializationException
  {
    throw new weblogic.utils.AssertionError("not used");
  }
}
