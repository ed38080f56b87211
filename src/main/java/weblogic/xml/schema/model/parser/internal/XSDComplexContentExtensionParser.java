package weblogic.xml.schema.model.parser.internal;

/**
 * Converts the extension child of &lt;xsd:complexContent&gt; to an XSDComplexContentExtension.
 */
public class XSDComplexContentExtensionParser extends XSDComplexContentDerivationParser {

  /**
   * Adds nothing of its own; all parsing is inherited from the derivation parser.
   */
  protected XSDComplexContentExtensionParser(XSDParserBase parser) {
    super(parser);
  }
}
