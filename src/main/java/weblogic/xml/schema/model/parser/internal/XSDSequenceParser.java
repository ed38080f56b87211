package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:sequence&gt; element to an XSDSequence; the children are handled by XSDModelGroupParser.
 */
public class XSDSequenceParser extends XSDModelGroupParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDModelGroupParser.
   */
  protected XSDSequenceParser(XSDParserBase parser) {
    super(parser);
  }
}
