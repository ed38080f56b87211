/*
 * Encodes a byte array as base64 text typed xsd:base64Binary.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Base64;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a byte[] as xsd:base64Binary.
 */
public class XSDBase64BinarySerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("base64Binary");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // The basic encoder writes one unbroken padded line, so three bytes give four chars; the MIME
    // reader accepts this form.
    return Base64.getEncoder().encodeToString((byte[]) value);
  }
}
