package weblogic.xml.schema.model.parser.internal;

/**
 * Converts the restriction child of &lt;xsd:complexContent&gt; to an XSDComplexContentRestriction.
 */
public class XSDComplexContentRestrictionParser extends XSDComplexContentDerivationParser {

  /**
   * Adds nothing of its own; all parsing is inherited from the derivation parser.
   */
  protected XSDComplexContentRestrictionParser(XSDParserBase parser) {
    super(parser);
  }
}
