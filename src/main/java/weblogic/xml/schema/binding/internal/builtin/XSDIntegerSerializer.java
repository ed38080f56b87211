package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a BigInteger as xsd:integer, or as one of the integer types derived from it.
 */
public class XSDIntegerSerializer extends XSDSimpleTypeSerializer {

  private final XMLName type;

  public XSDIntegerSerializer() {
    this(createXSDName("integer"));
  }

  /** For a built-in type derived from xsd:integer, written the same way. */
  public XSDIntegerSerializer(XMLName type) {
    this.type = type;
  }

  protected XMLName getXmlType() {
    return type;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // The value is written through toString, so any object is accepted here, not only a
    // BigInteger.
    return value.toString();
  }
}
