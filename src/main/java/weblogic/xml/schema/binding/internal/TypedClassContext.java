package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.ClassContext;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.XMLName;

/**
 * Class context naming the XML type wanted; a null type matches any entry.
 */
public class TypedClassContext implements ClassContext {

  private final XMLName xmlType;

  public TypedClassContext(XMLName xmlType) {
    this.xmlType = xmlType;
  }

  public boolean matches(TypeMappingEntry entry) {
    // An entry whose schema type is null matches only a context with a null type.
    return xmlType == null || xmlType.equals(entry.getSchemaType());
  }

  public String toString() {
    return "class context " + xmlType;
  }
}
