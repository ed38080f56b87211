package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:boolean value type.
 */
public final class XSDBoolean {

  private XSDBoolean() {
  }

  /**
   * Converts "true", "false", "1" or "0".
   * @throws IllegalArgumentException for any other text
   */
  public static boolean convertXml(String xml) {
    // Surrounding whitespace is collapsed first, so " true " is accepted.
    String s = WhitespaceUtils.collapse(xml);
    // Matching is case sensitive, so "True" or "TRUE" falls through to the exception.
    if ("true".equals(s) || "1".equals(s)) {
      return true;
    } else if ("false".equals(s) || "0".equals(s)) {
      return false;
    }
    throw new IllegalArgumentException("invalid boolean: " + xml);
  }
}
