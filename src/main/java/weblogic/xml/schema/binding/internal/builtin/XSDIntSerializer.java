package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes an int as xsd:int (also used for xsd:unsignedShort).
 */
public class XSDIntSerializer extends XSDSimpleTypeSerializer {

  private final XMLName type;

  public XSDIntSerializer() {
    this(createXSDName("int"));
  }

  /** For a built-in type derived from xsd:int, written the same way. */
  public XSDIntSerializer(XMLName type) {
    this.type = type;
  }

  protected XMLName getXmlType() {
    return type;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // Any Number is accepted and narrowed by intValue, so a Long outside the int range gives no
    // error.
    return String.valueOf(((Number) value).intValue());
  }
}
