[[initial_comment]]
[[generator_package_decl]]

/**
 * Reads a list type from its space-separated items.
 */
public class [[class_name]] extends [[base_class]] {

  protected java.lang.Object getObjectFromContent(java.lang.String content,
      weblogic.xml.schema.binding.DeserializationContext context) {
    java.util.StringTokenizer tokens = new java.util.StringTokenizer(content);
    java.lang.Object list =
      java.lang.reflect.Array.newInstance([[item_class]].class, tokens.countTokens());
    for (int i = 0; tokens.hasMoreTokens(); i++) {
      try {
        java.lang.reflect.Array.set(list, i, super.getObjectFromContent(tokens.nextToken(), context));
      } catch (java.lang.RuntimeException e) {
        throw e;
      } catch (java.lang.Exception e) {
        // the item deserializer may declare DeserializationException
        throw new java.lang.IllegalArgumentException(e.getMessage());
      }
    }
    return list;
  }

  protected java.lang.Object getObjectFromNoContent() {
    return java.lang.reflect.Array.newInstance([[item_class]].class, 0);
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
