[[initial_comment]]
[[generator_package_decl]]

/**
 * Writes values of a simple type restricting a built-in type, checking its facets first.
 */
public class [[class_name]] extends [[base_class]] {

  private static final weblogic.xml.stream.XMLName TYPE = [[xml_type]];

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
  }
[[do_get_content_method]]
}
[[define get_content_method]]

  /** Checks the value against the type's facets before writing it, as element or attribute. */
  public void serialize(java.lang.Object obj, weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.XMLOutputStream out,
      weblogic.xml.schema.binding.SerializationContext context)
    throws weblogic.xml.schema.binding.SerializationException {
    if (obj != null) {
      try {
        [[deser_class]].validate(obj);
      } catch (weblogic.xml.schema.binding.DeserializationException e) {
        throw new weblogic.xml.schema.binding.SerializationException(e.getMessage(), e);
      }
    }
    super.serialize(obj, name, out, context);
  }
[[end]]
