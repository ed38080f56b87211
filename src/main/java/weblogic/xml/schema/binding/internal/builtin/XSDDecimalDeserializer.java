/*
 * Parses xsd:decimal text through XSDDecimal.convertXml and returns its result unchanged. Bad text
 * becomes a DeserializationException that carries the text and the cause.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDDecimal;

/**
 * Reads xsd:decimal as a BigDecimal.
 */
public class XSDDecimalDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      return XSDDecimal.convertXml(content);
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:decimal value \"" + content + "\"", e);
    }
  }
}
