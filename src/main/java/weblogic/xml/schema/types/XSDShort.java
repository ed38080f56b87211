package weblogic.xml.schema.types;

import weblogic.xml.util.WhitespaceUtils;

/**
 * The xsd:short value type.
 */
public final class XSDShort {

  private XSDShort() {
  }

  /**
   * Converts the lexical form (whitespace collapsed, a leading + allowed).
   * @throws NumberFormatException if the text is not a valid value
   */
  public static short convertXml(String xml) {
    String s = WhitespaceUtils.collapse(xml);
    if (s.startsWith("+")) {
      s = s.substring(1);
    }
    // Values outside -32768..32767 throw NumberFormatException, as do empty text and a lone "+".
    return Short.parseShort(s);
  }
}
