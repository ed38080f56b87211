package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:double value type.
 */
public final class XSDDouble {

  private XSDDouble() {
  }

  /**
   * Converts the lexical form, including INF, -INF and NaN.
   * @throws NumberFormatException if the text is not a valid value
   */
  public static double convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if ("INF".equals(s)) {
      return Double.POSITIVE_INFINITY;
    } else if ("-INF".equals(s)) {
      return Double.NEGATIVE_INFINITY;
    } else if ("NaN".equals(s)) {
      return Double.NaN;
    }
    XSDFloat.checkFinite(s);
    return Double.parseDouble(s);
  }
}
