[[initial_comment]]
[[generator_package_decl]]

/**
 * Enumeration generated for the schema type [[generator_class]] stands for.
 */
public class [[generator_class]] implements java.io.Serializable {

  private final [[base_type]] __value;

[[map_decl]]
[[do_parts]]
[[map_build]]
  protected [[generator_class]]([[base_type]] value) {
    this.__value = value;
  }

  public [[base_type]] getValue() {
    return __value;
  }

  public static [[full_class_name]] fromValue([[base_type]] value) {
[[from_base_value_body]]
  }

  public static [[full_class_name]] fromString(java.lang.String value) {
[[from_string_value_body]]
  }

  private static java.lang.String invalidValueMsg(java.lang.String value) {
    return "'" + value + "' is not a value of [[full_class_name]]";
  }

  public java.lang.String toString() {
    return java.lang.String.valueOf(__value);
  }

  public int hashCode() {
    int __result = 17;
[[hash_parts]]
    return __result;
  }

  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof [[generator_class]])) {
      return false;
    }
[[do_equals]]
  }
}
[[define do_map_decl]]
  private static final java.util.Map _valueMap = new java.util.HashMap();

[[end]]
[[define do_map_build]]
  static {
[[map_entries]]
  }

[[end]]
[[define property_hash]]
    __result = 37 * __result + [[prop_hash_mutation]];
[[end]]
[[define prim_equals]]
    return __value == (([[generator_class]]) o).__value;
[[end]]
[[define obj_equals]]
    [[base_type]] other = (([[generator_class]]) o).__value;
    return __value == null ? other == null : __value.equals(other);
[[end]]
