/*
 * Parses xsd:short text with XSDShort.convertXml and boxes the result as a Short; any
 * IllegalArgumentException, NumberFormatException included, becomes a DeserializationException
 * that quotes the rejected text.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDShort;

/**
 * Reads xsd:short (and xsd:unsignedByte) as a Short.
 */
public class XSDShortDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Short(XSDShort.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:short value \"" + content + "\"", e);
    }
  }
}
