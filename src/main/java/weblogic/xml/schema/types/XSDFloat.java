package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:float value type.
 */
public final class XSDFloat {

  private XSDFloat() {
  }

  /**
   * Converts the lexical form, including INF, -INF and NaN.
   * @throws NumberFormatException if the text is not a valid value
   */
  public static float convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if ("INF".equals(s)) {
      return Float.POSITIVE_INFINITY;
    } else if ("-INF".equals(s)) {
      return Float.NEGATIVE_INFINITY;
    } else if ("NaN".equals(s)) {
      return Float.NaN;
    }
    checkFinite(s);
    return Float.parseFloat(s);
  }

  /** rejects the Java spellings Infinity and NaN, which XML Schema does not allow */
  static void checkFinite(String s) {
    if (s.indexOf('I') >= 0 || s.indexOf('N') >= 0) {
      throw new NumberFormatException("invalid number: " + s);
    }
  }
}
