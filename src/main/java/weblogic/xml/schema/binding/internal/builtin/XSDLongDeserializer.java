/*
 * Parses xsd:long text with XSDLong.convertXml and boxes the result as a Long; any
 * IllegalArgumentException, NumberFormatException included, becomes a DeserializationException
 * that quotes the rejected text.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDLong;

/**
 * Reads xsd:long (and xsd:unsignedInt) as a Long.
 */
public class XSDLongDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Long(XSDLong.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:long value \"" + content + "\"", e);
    }
  }
}
