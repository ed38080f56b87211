package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:decimal value type.
 */
public final class XSDDecimal {

  private XSDDecimal() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static java.math.BigDecimal convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // The scale follows the text, so "1.50" and "1.5" give BigDecimals that are not equals().
    return new java.math.BigDecimal(s);
  }
}
