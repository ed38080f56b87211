[[initial_comment]]
[[generator_package_decl]]

/**
 * Codec for the bean [[object_type]]: describes its properties and reaches them for
 * weblogic.xml.schema.binding.BeanCodecBase.
 */
public [[final_tag]] class [[class_name]] extends [[base_class]] {

  private static final weblogic.xml.stream.XMLName TYPE =
    weblogic.xml.stream.ElementFactory.createXMLName([[xml_type_args]]);

  private static final weblogic.xml.schema.binding.util.runtime.PropertyInfo[] props = {
[[property_static_array]]
  };
[[do_simple_content_statics]]

  protected weblogic.xml.stream.XMLName getXmlType() {
    return TYPE;
  }

  public int getPropertyCount() {
    return [[super_prop_count]] + props.length;
  }

  public weblogic.xml.schema.binding.util.runtime.PropertyInfo getPropertyInfo(int i) {
[[super_prop_get]]
    return props[i - [[super_prop_count]]];
  }

  protected weblogic.xml.schema.binding.ModelGroupCompositor getCompositor() {
    return weblogic.xml.schema.binding.ModelGroupCompositor.[[compositor]];
  }

  protected java.lang.Object createObject() {
    [[create_object_impl]]
  }

  protected java.lang.Object invokeGetter(java.lang.Object bean, int i) {
[[super_getter]]
[[invoke_getter]]
  }

  protected void invokeSetter(java.lang.Object bean, int i, java.lang.Object setter_arg) {
[[super_setter]]
[[invoke_setter]]
  }
[[do_is_property_set]]
[[do_get_choice_property]]
[[do_exception_ctor_props]]
[[do_serialize_override]]
[[do_write_xsi_type]]
[[do_simple_content_methods]]
[[do_simple_content_validate]]
[[do_simple_content_trailing_statics]]
}
[[define property_info]]
    new weblogic.xml.schema.binding.util.runtime.PropertyInfo(
      [[prop_xmlname]],
      [[prop_xmltype]],
      [[prop_java_type]].class, [[is_prop_attribute]], [[is_form_qualified]]),[[end]]
[[define invoke_super_prop_get_rule]]
    if (i < [[super_prop_count]]) {
      return super.getPropertyInfo(i);
    }
[[end]]
[[define invoke_super_getter_rule]]
    if (i < [[super_prop_count]]) {
      return super.invokeGetter(bean, i);
    }
[[end]]
[[define invoke_super_setter_rule]]
    if (i < [[super_prop_count]]) {
      super.invokeSetter(bean, i, setter_arg);
      return;
    }
[[end]]
[[define invoke_getter_rule]]
    [[object_type]] my_obj = ([[object_type]]) bean;
    java.lang.Object obj = null;
    switch (i - [[super_prop_count]]) {
[[prop_getter_cases]]
    default:
      throw new java.lang.IndexOutOfBoundsException("invalid property index " + i);
    }
    return obj;
[[end]]
[[define invoke_setter_rule]]
    [[object_type]] my_obj = ([[object_type]]) bean;
    switch (i - [[super_prop_count]]) {
[[prop_setter_cases]]
    default:
      throw new java.lang.IndexOutOfBoundsException("invalid property index " + i);
    }
[[end]]
[[define is_property_set_impl]]

  protected boolean isPropertySet(java.lang.Object bean, int i) {
    if (i < [[super_prop_count]]) {
      return super.isPropertySet(bean, i);
    }
    [[return_object_impl_type]] typed_obj = ([[return_object_impl_type]]) bean;
    switch (i - [[super_prop_count]]) {
[[prop_isset_cases]]
    default:
      return true;
    }
  }
[[end]]
[[define exception_ctor_props]]

  protected int[] getConstructorPropertyIndexes() {
    return new int[] {[[ctor_prop_contents]]};
  }

  protected java.lang.Class getExceptionClass() {
    return [[return_object_impl_type]].class;
  }
[[end]]
[[define serialize_override]]

  /** Hands an instance of a subtype to the subtype's serializer. */
  public void serialize(java.lang.Object obj, weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.XMLOutputStream writer,
      weblogic.xml.schema.binding.SerializationContext context)
    throws weblogic.xml.schema.binding.SerializationException {
    if (obj != null && obj.getClass() != [[return_object_impl_type]].class) {
      weblogic.xml.schema.binding.Serializer ser =
        weblogic.xml.schema.binding.RuntimeUtils.lookup_serializer(obj.getClass(), context);
      if (ser.getClass() != getClass()) {
        ser.serialize(obj, name, writer, context);
        return;
      }
    }
    super.serialize(obj, name, writer, context);
  }
[[end]]
[[define serialize_override_abstract]]

  /** Hands every instance, always of a subtype, to the subtype's serializer. */
  public void serialize(java.lang.Object obj, weblogic.xml.stream.XMLName name,
      weblogic.xml.stream.XMLOutputStream writer,
      weblogic.xml.schema.binding.SerializationContext context)
    throws weblogic.xml.schema.binding.SerializationException {
    if (obj != null) {
      weblogic.xml.schema.binding.Serializer ser =
        weblogic.xml.schema.binding.RuntimeUtils.lookup_serializer(obj.getClass(), context);
      if (ser.getClass() != getClass()) {
        ser.serialize(obj, name, writer, context);
        return;
      }
    }
    super.serialize(obj, name, writer, context);
  }
[[end]]
[[define write_xsi_type_true]]

  protected boolean writeXsiType(weblogic.xml.schema.binding.SerializationContext context) {
    return true;
  }
[[end]]
[[define write_xsi_type_false]]

  protected boolean writeXsiType(weblogic.xml.schema.binding.SerializationContext context) {
    return false;
  }
[[end]]
[[define simple_content_statics]]
  private static final weblogic.xml.schema.binding.Serializer SIMPLE_CONTENT_SER =
    [[simple_content_ser]];
  private static final weblogic.xml.schema.binding.Deserializer SIMPLE_CONTENT_DESER =
    [[simple_content_deser]];
  private static final int SIMPLE_CONTENT_INDEX = [[super_prop_count]] + [[simple_content_prop_idx]];
[[end]]
[[define simple_content_methods]]

  protected weblogic.xml.schema.binding.Serializer getSimpleContentSerializer() {
    return SIMPLE_CONTENT_SER;
  }

  protected weblogic.xml.schema.binding.Deserializer getSimpleContentDeserializer() {
    return SIMPLE_CONTENT_DESER;
  }

  protected int getSimpleContentIndex() {
    return SIMPLE_CONTENT_INDEX;
  }
[[end]]
[[define simple_content_validate]]

  protected void validateSimpleContent(java.lang.Object o)
    throws weblogic.xml.schema.binding.DeserializationException {
[[validate_simple_content_body]]
  }
[[end]]
[[define simple_content_validate_cast]]
    [[simple_content_obj_type]] __typed_obj = ([[simple_content_obj_type]]) o;[[end]]
