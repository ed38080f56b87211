package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:long value type.
 */
public final class XSDLong {

  private XSDLong() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static long convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // Values outside the long range throw NumberFormatException, as do empty text and a lone "+".
    return Long.parseLong(s);
  }
}
