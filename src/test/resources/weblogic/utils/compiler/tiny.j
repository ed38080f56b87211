// [[class_name]] from tiny.j
[[package_line]]

class [[class_name]] {
[[fields]]
}
[[define field]]
  int [[field_name]];[[end]]
