[[initial_comment]]
[[generator_package_decl]]

/**
 * Interface of the bean generated for [[generator_interface]].
 */
public interface [[generator_interface]] [[extends_super_class]] {
[[element_generation_methods]]
}
[[define property]]
[[prop_javadoc_rule]]
  [[prop_type]] [[prop_getter]]();

  void [[prop_setter]]([[prop_type]] value);
[[end]]
[[define public_field]]
  // [[prop_name]] is a public field of the implementation class.
[[end]]
