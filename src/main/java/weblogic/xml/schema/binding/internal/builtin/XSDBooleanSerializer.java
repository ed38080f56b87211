/*
 * Writes a Boolean with toString, which gives true or false and never 1 or 0.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a Boolean as xsd:boolean.
 */
public class XSDBooleanSerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("boolean");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // toString works on any non-null object, so a value that is not a Boolean writes its own text.
    return value.toString();
  }
}
