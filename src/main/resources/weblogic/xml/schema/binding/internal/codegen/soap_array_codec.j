[[initial_comment]]
[[generator_package_decl]]

/**
 * Codec for a SOAP-encoded array.
 */
public final class [[class_name]] extends weblogic.xml.schema.binding.TypedSoapArrayCodecBase {

  private static final weblogic.xml.stream.XMLName TYPE =
    weblogic.xml.stream.ElementFactory.createXMLName([[xml_type_args]]);

  private static final weblogic.xml.schema.binding.util.runtime.PropertyInfo INFO =
    new weblogic.xml.schema.binding.util.runtime.PropertyInfo(
      weblogic.xml.stream.ElementFactory.createXMLName([[entry_name_args]]),
      weblogic.xml.stream.ElementFactory.createXMLName([[entry_type_args]]),
      [[entry_class]], false, [[is_form_qualified]]);

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
  }

  protected int getArrayDimensions() {
    return [[array_dimensions]];
  }

  public weblogic.xml.schema.binding.util.runtime.PropertyInfo getPropertyInfo() {
    return INFO;
  }

  public int getPropertyCount() {
    return 1;
  }

  public weblogic.xml.schema.binding.util.runtime.PropertyInfo getPropertyInfo(int i) {
    if (i != 0) {
      throw new java.lang.IndexOutOfBoundsException("invalid index " + i);
    }
    return INFO;
  }
}
