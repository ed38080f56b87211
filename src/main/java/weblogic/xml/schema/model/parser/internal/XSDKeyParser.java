package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:key&gt; element to an XSDKey; selector and field children are parsed by the base.
 */
public class XSDKeyParser extends XSDIdentityConstraintParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDIdentityConstraintParser.
   */
  protected XSDKeyParser(XSDParserBase parser) {
    super(parser);
  }
}
