package weblogic.xml.schema.binding.internal.codegen;

/**
 * Turns JVM array class names ("[I", "[[Lx.Y;") into source form and
 * component names.
 */
final class ArrayUtils {

  private ArrayUtils() {}

  /**
   * "[I" gives "int[]", "[[Lx.Y;" gives "x.Y[][]"; a name that is not an
   * array name comes back unchanged.
   */
  static String getArrayDeclString(String javaName) {
    if (javaName == null || !javaName.startsWith("[")) {
      return javaName;
    }
    int dims = 0;
    // Counts the leading brackets, so "[[I" gives 2.
    while (javaName.charAt(dims) == '[') {
      dims++;
    }
    StringBuffer buf = new StringBuffer();
    // The '$' of nested classes becomes '.', so "[La.B$C;" gives "a.B.C[]".
    buf.append(getTypeName(javaName.substring(dims)).replace('$', '.'));
    for (int i = 0; i < dims; i++) {
      buf.append("[]");
    }
    return buf.toString();
  }

  /**
   * Appends the component name of an array name: "[Lx.Y;" gives "x.Y",
   * "[[I" gives "[I".
   */
  static void getArrayComponentName(StringBuffer out, String arrayName) {
    String rest = arrayName.substring(1);
    if (rest.startsWith("[")) {
      // A nested array keeps its JVM form as the component name.
      out.append(rest);
    } else {
      out.append(getTypeName(rest));
    }
  }

  /** the source name of one JVM element descriptor ("I", "Lx.Y;") */
  private static String getTypeName(String desc) {
    if (desc.startsWith("L") && desc.endsWith(";")) {
      return desc.substring(1, desc.length() - 1);
    }
    if (desc.length() == 1) {
      switch (desc.charAt(0)) {
        case 'Z': return "boolean";
        case 'B': return "byte";
        case 'C': return "char";
        case 'S': return "short";
        case 'I': return "int";
        case 'J': return "long";
        case 'F': return "float";
        case 'D': return "double";
      }
    }
    return desc;
  }
}
