/*
 * Parses integer text with XSDInteger.convertXml and returns its result unchanged; any
 * IllegalArgumentException, NumberFormatException included, becomes a DeserializationException
 * that quotes the rejected text.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDInteger;

/**
 * Reads xsd:integer, and the integer types read as BigInteger, as a BigInteger.
 */
public class XSDIntegerDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return XSDInteger.convertXml(content);
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:integer value \"" + content + "\"", e);
    }
  }
}
