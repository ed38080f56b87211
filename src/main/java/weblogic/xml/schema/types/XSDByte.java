package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:byte value type.
 */
public final class XSDByte {

  private XSDByte() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static byte convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // Values outside -128..127 throw NumberFormatException, as do empty text and a lone "+".
    return Byte.parseByte(s);
  }
}
