[[initial_comment]]
[[generator_package_decl]]

/**
 * Reads values of a simple type restricting a built-in type and checks its facets.
 */
public class [[class_name]] extends [[base_class]] {

  public java.lang.Object deserialize(weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.XMLInputStream in,
      weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.DeserializationException {
    java.lang.Object o = super.deserialize(name, in, context);
    if (o != null) {
      validate(o);
    }
    return o;
  }

  public java.lang.Object deserialize(weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.Attribute attribute,
      weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.DeserializationException {
    java.lang.Object o = super.deserialize(name, attribute, context);
    if (o != null) {
      validate(o);
    }
    return o;
  }

  /** Throws when the value breaks one of the type's facets. */
  static void validate(java.lang.Object o)
    throws weblogic.xml.schema.binding.DeserializationException {
    [[obj_type]] __typed_obj = ([[obj_type]]) o;
[[validate_body]]
  }
[[do_whitespace_method]]
[[do_statics]]
}
[[define whitespace_method]]

  protected weblogic.xml.schema.model.WhitespaceFacetType getWhitespaceBehavior() {
    return [[whitespace_facet_string]];
  }
[[end]]
