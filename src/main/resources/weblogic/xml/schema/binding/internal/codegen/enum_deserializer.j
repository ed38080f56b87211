[[initial_comment]]
[[generator_package_decl]]

/**
 * Reads [[full_class_name]] values from their [[base_type]] value.
 */
public class [[class_name]] extends [[base_class]] {

  protected java.lang.Object getObjectFromContent(java.lang.String content,
      weblogic.xml.schema.binding.DeserializationContext context) {
    return [[full_class_name]].fromString(content);
  }

  public java.lang.Object deserialize(weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.XMLInputStream in,
      weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.DeserializationException {
    try {
      return super.deserialize(name, in, context);
    } catch (java.lang.IllegalArgumentException e) {
      throw new weblogic.xml.schema.binding.DeserializationException(e.getMessage(), e);
    }
  }

  public java.lang.Object deserialize(weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.Attribute attribute,
      weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.DeserializationException {
    try {
      return super.deserialize(name, attribute, context);
    } catch (java.lang.IllegalArgumentException e) {
      throw new weblogic.xml.schema.binding.DeserializationException(e.getMessage(), e);
    }
  }
}
