[[initial_comment]]
[[generator_package_decl]]

/**
 * Codec for an array written as a sequence of elements of one type.
 */
public final class [[class_name]] extends weblogic.xml.schema.binding.SequenceCodecBase {

  private static final weblogic.xml.stream.XMLName TYPE = [[xml_type]];
  private static final weblogic.xml.stream.XMLName ELEM_NAME = [[element_xml_name]];
  private static final weblogic.xml.stream.XMLName ELEM_TYPE = [[element_xml_type]];
  private static final java.lang.Class ELEM_CLASS = [[element_class]];

  private static final weblogic.xml.schema.binding.util.runtime.PropertyInfo INFO =
    new weblogic.xml.schema.binding.util.runtime.PropertyInfo(ELEM_NAME, ELEM_TYPE, ELEM_CLASS,
      false, [[is_form_qualified]]);

  private static final weblogic.xml.schema.binding.ClassContext CLASS_CONTEXT =
    weblogic.xml.schema.binding.ClassContextFactory.newInstance().createClassContext(ELEM_TYPE);
  private static final weblogic.xml.schema.binding.SchemaContext SCHEMA_CONTEXT =
    weblogic.xml.schema.binding.SchemaContextFactory.newInstance()
      .createSchemaContext(ELEM_CLASS.getName());

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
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

  protected weblogic.xml.schema.binding.util.runtime.Accumulator createAccumulator(
      weblogic.xml.schema.binding.DeserializationContext context) {
    return weblogic.xml.schema.binding.util.runtime.AccumulatorFactory.createAccumulator(ELEM_CLASS);
  }

  protected weblogic.xml.schema.binding.Deserializer getSequenceElementDeserializer(
      weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.DeserializationException {
    return weblogic.xml.schema.binding.RuntimeUtils.lookup_deserializer(ELEM_TYPE, SCHEMA_CONTEXT,
      context);
  }

  protected weblogic.xml.schema.binding.Serializer getSequenceElementSerializer(
      weblogic.xml.schema.binding.SerializationContext context)
    throws weblogic.xml.schema.binding.SerializationException {
    return weblogic.xml.schema.binding.RuntimeUtils.lookup_serializer(ELEM_CLASS, CLASS_CONTEXT,
      context);
  }

  protected weblogic.xml.stream.XMLName getSequenceElementXMLName() {
    return ELEM_NAME;
  }
[[do_min_occurs]]
[[do_max_occurs]]
[[do_complete_type]]
[[do_write_xsi_type]]
}
[[define min_occurs]]

  protected long getMinOccurs() {
    return [[min_occurs_val]];
  }
[[end]]
[[define max_occurs]]

  protected long getMaxOccurs() {
    return [[max_occurs_val]];
  }
[[end]]
[[define complete_type]]

  protected boolean isCompleteType() {
    return false;
  }
[[end]]
[[define write_xsi_type_false]]

  protected boolean writeXsiType(weblogic.xml.schema.binding.SerializationContext context) {
    return false;
  }
[[end]]
