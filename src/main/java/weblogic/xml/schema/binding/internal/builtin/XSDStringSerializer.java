package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.XMLName;

/**
 * Writes a String as xsd:string, or as one of the string types derived from it.
 */
public class XSDStringSerializer extends XSDSimpleTypeSerializer {

  private final XMLName type;

  public XSDStringSerializer() {
    this(createXSDName("string"));
  }

  /** For a built-in type derived from xsd:string, written the same way. */
  public XSDStringSerializer(XMLName type) {
    this.type = type;
  }

  protected XMLName getXmlType() {
    return type;
  }

  protected String getContentFromObject(Object value, SerializationContext context) {
    // The value is written through toString, so any object is accepted, not only a String.
    return value.toString();
  }
}
