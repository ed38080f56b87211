package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a long as xsd:long (also used for xsd:unsignedInt).
 */
public class XSDLongSerializer extends XSDSimpleTypeSerializer {

  private final XMLName type;

  public XSDLongSerializer() {
    this(createXSDName("long"));
  }

  /** For a built-in type derived from xsd:long, written the same way. */
  public XSDLongSerializer(XMLName type) {
    this.type = type;
  }

  protected XMLName getXmlType() {
    return type;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // Any Number is accepted and narrowed by longValue, so a BigInteger outside the long range
    // gives no error.
    return String.valueOf(((Number) value).longValue());
  }
}
