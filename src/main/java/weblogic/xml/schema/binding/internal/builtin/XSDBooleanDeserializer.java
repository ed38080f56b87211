/*
 * Parses xsd:boolean text through XSDBoolean.convertXml and boxes the result. An
 * IllegalArgumentException from the parse becomes a DeserializationException that keeps the bad
 * text and the cause.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDBoolean;

/**
 * Reads xsd:boolean (true, false, 1, 0) as a Boolean.
 */
public class XSDBooleanDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return Boolean.valueOf(XSDBoolean.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:boolean value \"" + content + "\"", e);
    }
  }
}
