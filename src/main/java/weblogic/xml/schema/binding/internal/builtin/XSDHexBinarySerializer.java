/*
 * Writes each byte as two uppercase hex digits, high nibble first, so {0x0A, (byte)0xFF} gives
 * "0AFF" and an empty array gives an empty string.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a byte[] as xsd:hexBinary.
 */
public class XSDHexBinarySerializer extends XSDSimpleTypeSerializer {

  private static final XMLName TYPE = createXSDName("hexBinary");

  protected XMLName getXmlType() {
    return TYPE;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    byte[] bytes = (byte[]) value;
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      // The & 0xf removes the sign extension of >>, so (byte)0xAF still indexes 10 and then 15.
      sb.append(HEX.charAt((bytes[i] >> 4) & 0xf)).append(HEX.charAt(bytes[i] & 0xf));
    }
    return sb.toString();
  }

  private static final String HEX = "0123456789ABCDEF";
}
