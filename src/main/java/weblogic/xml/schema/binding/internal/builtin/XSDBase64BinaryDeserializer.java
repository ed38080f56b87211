/*
 * Decodes base64 text into bytes with the MIME decoder, and returns an empty array when the
 * element has no text.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Base64;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;

/**
 * Reads xsd:base64Binary as a byte[].
 */
public class XSDBase64BinaryDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    try {
      // The MIME decoder ignores line breaks and other characters outside the base64 alphabet, so
      // wrapped text decodes.
      return Base64.getMimeDecoder().decode(content);
    } catch (IllegalArgumentException e) {
      throw new DeserializationException("invalid xsd:base64Binary value \"" + content + "\"", e);
    }
  }

  protected Object getObjectFromNoContent() {
    return new byte[0];
  }
}
