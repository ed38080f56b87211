/*
 * Parses xsd:int text with XSDInt.convertXml and boxes the result as an Integer; any
 * IllegalArgumentException, NumberFormatException included, becomes a DeserializationException
 * that quotes the rejected text.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDInt;

/**
 * Reads xsd:int (and xsd:unsignedShort) as an Integer.
 */
public class XSDIntDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Integer(XSDInt.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:int value \"" + content + "\"", e);
    }
  }
}
