/*
 * Writes the byte value of any Number as decimal text typed xsd:byte.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a byte as xsd:byte.
 */
public class XSDByteSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("byte");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // byteValue narrows larger numbers, so an Integer 200 is written as -56.
    return String.valueOf(((Number) value).byteValue());
  }
}
