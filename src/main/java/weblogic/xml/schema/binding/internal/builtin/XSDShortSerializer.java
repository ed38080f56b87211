package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a short as xsd:short (also used for xsd:unsignedByte).
 */
public class XSDShortSerializer extends XSDSimpleTypeSerializer {

  private final XMLName type;

  public XSDShortSerializer() {
    this(createXSDName("short"));
  }

  /** For a built-in type derived from xsd:short, written the same way. */
  public XSDShortSerializer(XMLName type) {
    this.type = type;
  }

  protected XMLName getXmlType() {
    return type;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // Any Number is narrowed by shortValue, so an Integer 32768 is written as -32768.
    return String.valueOf(((Number) value).shortValue());
  }
}
