[[initial_comment]]
[[generator_package_decl]]

/**
 * Writes a list type as its items' contents separated by spaces.
 */
public class [[class_name]] extends [[base_class]] {

  private static final weblogic.xml.stream.XMLName TYPE =
    weblogic.xml.stream.ElementFactory.createXMLName([[xml_type_args]]);

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
  }

  protected java.lang.String getContentFromObject(java.lang.Object list,
      weblogic.xml.schema.binding.SerializationContext context) {
    java.lang.StringBuffer sb = new java.lang.StringBuffer();
    int length = java.lang.reflect.Array.getLength(list);
    for (int i = 0; i < length; i++) {
      if (i > 0) {
        sb.append(' ');
      }
      try {
        sb.append(super.getContentFromObject(java.lang.reflect.Array.get(list, i), context));
      } catch (java.lang.RuntimeException e) {
        throw e;
      } catch (java.lang.Exception e) {
        // the item serializer may declare SerializationException
        throw new java.lang.IllegalArgumentException(e.getMessage());
      }
    }
    return sb.toString();
  }
}
