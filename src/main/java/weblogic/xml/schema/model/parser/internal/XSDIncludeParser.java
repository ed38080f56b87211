package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:include&gt; element to an XSDInclude; only schemaLocation is accepted.
 */
public class XSDIncludeParser extends XSDInclusionParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDInclusionParser.
   */
  protected XSDIncludeParser(XSDParserBase parser) {
    super(parser);
  }
}
