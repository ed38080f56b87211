package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:int value type.
 */
public final class XSDInt {

  private XSDInt() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static int convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // Values outside the int range throw NumberFormatException, as do empty text and a lone "+".
    return Integer.parseInt(s);
  }
}
