[[initial_comment]]
[[generator_package_decl]]

/**
 * Holder for [[object_type]] values.
 */
public final class [[class_name]] implements javax.xml.rpc.holders.Holder {

  public [[object_type]] value = [[default_ctor]];

  public [[class_name]]() {
  }

  public [[class_name]]([[object_type]] value) {
    this.value = value;
  }
}
