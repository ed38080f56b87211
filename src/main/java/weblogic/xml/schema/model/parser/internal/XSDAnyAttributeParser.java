package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:anyAttribute&gt; element to an XSDAnyAttribute.
 */
public class XSDAnyAttributeParser extends XSDWildcardParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDWildcardParser.
   */
  protected XSDAnyAttributeParser(XSDParserBase parser) {
    super(parser);
  }
}
