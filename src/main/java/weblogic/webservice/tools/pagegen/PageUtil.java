package weblogic.webservice.tools.pagegen;

/**
 * Text helpers of the test pages.
 */
public class PageUtil {
  /**
   * The name of a Java type as it is written in source: "int[]" for an int array, "a.B.C" for a
   * nested class a.B$C.
   */
  public String getPrintableName(Class type) {
    if (type.isArray()) {
      // Recurses once per dimension: int[][] gives "int" + "[]" + "[]".
      return getPrintableName(type.getComponentType()) + "[]";
    }
    return type.getName().replace('$', '.');
  }
}
