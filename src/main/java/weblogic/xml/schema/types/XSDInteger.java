package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:integer value type.
 */
public final class XSDInteger {

  private XSDInteger() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static java.math.BigInteger convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // No range limit; empty text or a lone "+" throws NumberFormatException from the BigInteger
    // constructor.
    return new java.math.BigInteger(s);
  }
}
