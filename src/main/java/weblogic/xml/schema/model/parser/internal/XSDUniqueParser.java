package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:unique&gt; element to an XSDUnique; selector and field children are parsed by the base.
 */
public class XSDUniqueParser extends XSDIdentityConstraintParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDIdentityConstraintParser.
   */
  protected XSDUniqueParser(XSDParserBase parser) {
    super(parser);
  }
}
