/*
 * Writes a Character as a one-character xsd:string, the form JavaCharDeserializer reads back.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a char as a one-character xsd:string.
 */
public class JavaCharSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("string");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // The cast means any value that is not a Character throws ClassCastException.
    return String.valueOf(((Character) value).charValue());
  }
}
