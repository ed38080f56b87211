/*
 * Decodes xsd:hexBinary text at two digits per byte, in either letter case, so "0aFF" gives {0x0A,
 * (byte)0xFF}; an element with no content gives an empty array.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;

/**
 * Reads xsd:hexBinary as a byte[].
 */
public class XSDHexBinaryDeserializer extends XSDSimpleTypeDeserializer {

  protected Object getObjectFromContent(String content, DeserializationContext context)
    throws DeserializationException
  {
    byte[] bytes = new byte[content.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      int hi = Character.digit(content.charAt(2 * i), 16);
      int lo = Character.digit(content.charAt(2 * i + 1), 16);
      // Character.digit returns -1 for a non-hex character, and setting content to null sends that
      // case to the single check below, which also rejects an odd length such as "abc".
      if (hi < 0 || lo < 0) {
        content = null;
        break;
      }
      bytes[i] = (byte) ((hi << 4) | lo);
    }
    if (content == null || content.length() % 2 != 0) {
      throw new DeserializationException("invalid xsd:hexBinary value");
    }
    return bytes;
  }

  protected Object getObjectFromNoContent() {
    return new byte[0];
  }
}
