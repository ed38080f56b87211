[[initial_comment]]
[[generator_package_decl]]

/**
 * Bean generated for the schema type [[generator_impl]] stands for.
 */
public [[class_modifiers]] class [[generator_impl]] [[extends_line]] [[implements_line]] {

[[element_generation_methods]]
  public [[generator_impl]]() {
  }
[[do_typed_ctor]]
[[do_choice_block]]

  public java.lang.String toString() {
    java.lang.StringBuffer __sb = new java.lang.StringBuffer("[[generator_impl]]{");
[[to_string_parts]]
    __sb.append(" }");
    return __sb.toString();
  }

  public boolean equals(java.lang.Object __obj) {
    if (this == __obj) {
      return true;
    }
    if (!(__obj instanceof [[generator_impl]])) {
      return false;
    }
    [[generator_impl]] __other = ([[generator_impl]]) __obj;
[[super_equals]]
[[equals_parts]]
[[do_choice_equals_part]]
    return true;
  }

  public int hashCode() {
    int __result = 17;
[[super_hash_part]]
[[hash_parts]]
[[do_choice_hash_part]]
    return __result;
  }
}
[[define property]]
  [[static_default_value]]
  private [[prop_type]] [[prop_name]][[initial_value]];
[[do_isset]]

[[prop_javadoc_rule]]
  public [[prop_type]] [[prop_getter]]() {
    return [[prop_name]];
  }

  public void [[prop_setter]]([[prop_type]] value) {
    [[do_unset_vals]]
    this.[[prop_name]] = value;
[[do_set_isset_flag]]
  }
[[end]]
[[define public_field]]
  [[static_default_value]]
[[prop_javadoc_rule]]
  public [[prop_type]] [[prop_name]][[initial_value]];
[[do_isset]]
[[end]]
[[define basic_prop_isset]]

  private boolean __isSet_[[prop_name]];

  /** True once the value was set, or (not for a primitive) while it is not null. */
  public boolean [[prop_isset]]() {
    return __isSet_[[prop_name]][[isset_not_null_term]];
  }
[[end]]
[[define set_isset_flag]]
    __isSet_[[prop_name]] = true;
[[end]]
[[define choice_isset]]

  public boolean [[prop_isset]]() {
    return __currChoice == [[curr_choice_idx]];
  }
[[end]]
[[define typed_ctor]]

  public [[generator_impl]]([[ctor_args]]) {
[[ctor_impl]]
  }
[[end]]
[[define prop_ctor_arg]]
[[prop_type]] p_[[prop_name]][[end]]
[[define prop_ctor_body]]
    this.[[prop_name]] = p_[[prop_name]];
[[do_set_isset_flag]]
[[end]]
[[define choice_stuff]]

  /** Index of the element set in this choice, or -1. */
  private int __currChoice = -1;

  private void unsetChoiceContent() {
[[unset_choice_content_impl]]
    __currChoice = -1;
  }

  /** The value of the element set in this choice, or null. */
  public java.lang.Object getChoiceContent() {
    switch (__currChoice) {
[[get_choice_content_cases]]
    default:
      return null;
    }
  }
[[end]]
[[define property_tostring]]
    __sb.append(" [[prop_name]]=").append([[prop_name]]);
[[end]]
[[define choice_property_tostring]]
    __sb.append(" [[prop_name]]=").append([[prop_name]]);
[[end]]
[[define property_array_tostring]]
    __sb.append(" [[prop_name]]=").append(java.util.Arrays.deepToString(new java.lang.Object[] {[[prop_name]]}));
[[end]]
[[define choice_property_array_tostring]]
    __sb.append(" [[prop_name]]=").append(java.util.Arrays.deepToString(new java.lang.Object[] {[[prop_name]]}));
[[end]]
[[define super_equals_line]]
    if (!super.equals(__obj)) {
      return false;
    }
[[end]]
[[define property_primitive_equals]]
    if (this.[[prop_name]] != __other.[[prop_name]]) {
      return false;
    }
[[end]]
[[define property_object_equals]]
    if (this.[[prop_name]] == null ? __other.[[prop_name]] != null
        : !this.[[prop_name]].equals(__other.[[prop_name]])) {
      return false;
    }
[[end]]
[[define property_array_equals]]
    if (!java.util.Arrays.deepEquals(new java.lang.Object[] {this.[[prop_name]]},
                                     new java.lang.Object[] {__other.[[prop_name]]})) {
      return false;
    }
[[end]]
[[define choice_equals_part]]
    if (__currChoice != __other.__currChoice
        || !java.util.Arrays.deepEquals(new java.lang.Object[] {getChoiceContent()},
                                        new java.lang.Object[] {__other.getChoiceContent()})) {
      return false;
    }
[[end]]
[[define super_hash_line]]
    __result = 37 * __result + super.hashCode();
[[end]]
[[define property_hash]]
    __result = 37 * __result + [[prop_hash_mutation]];
[[end]]
[[define choice_hash_part]]
    __result = 37 * __result + __currChoice;
    __result = 37 * __result + java.util.Arrays.deepHashCode(new java.lang.Object[] {getChoiceContent()});
[[end]]
