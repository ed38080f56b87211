package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:choice&gt; element to an XSDChoice; the children are handled by XSDModelGroupParser.
 */
public class XSDChoiceParser extends XSDModelGroupParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDModelGroupParser.
   */
  protected XSDChoiceParser(XSDParserBase parser) {
    super(parser);
  }
}
