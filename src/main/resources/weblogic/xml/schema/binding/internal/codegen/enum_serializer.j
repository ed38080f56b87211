[[initial_comment]]
[[generator_package_decl]]

/**
 * Writes [[full_class_name]] values as their [[base_type]] value.
 */
public class [[class_name]] extends [[base_class]] {

  private static final weblogic.xml.stream.XMLName TYPE = [[xml_type]];

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
  }

  protected java.lang.String getContentFromObject(java.lang.Object o,
      weblogic.xml.schema.binding.SerializationContext context) {
    [[base_type]] __base = (([[full_class_name]]) o).getValue();
[[to_xml_string]]
  }
}
