/*
 * Parses xsd:double text through XSDDouble.convertXml and boxes the result. A parse failure is
 * wrapped in a DeserializationException that keeps the text and the cause.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDDouble;

/**
 * Reads xsd:double as a Double.
 */
public class XSDDoubleDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Double(XSDDouble.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:double value \"" + content + "\"", e);
    }
  }
}
