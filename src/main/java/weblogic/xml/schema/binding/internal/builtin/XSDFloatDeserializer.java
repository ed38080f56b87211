/*
 * Parses xsd:float text through XSDFloat.convertXml and boxes the result. A parse failure is
 * wrapped in a DeserializationException that keeps the text and the cause.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDFloat;

/**
 * Reads xsd:float as a Float.
 */
public class XSDFloatDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Float(XSDFloat.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:float value \"" + content + "\"", e);
    }
  }
}
