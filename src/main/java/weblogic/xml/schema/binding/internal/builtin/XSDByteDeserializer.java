/*
 * Parses xsd:byte text through XSDByte.convertXml and boxes the result. A parse failure is wrapped
 * in a DeserializationException that carries the offending text and the cause.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDByte;

/**
 * Reads xsd:byte as a Byte.
 */
public class XSDByteDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return new Byte(XSDByte.convertXml(content));
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:byte value \"" + content + "\"", e);
    }
  }
}
