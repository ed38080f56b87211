package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:any&gt; element to an XSDAny; minOccurs and maxOccurs are common attributes because XSDAny is a particle.
 */
public class XSDAnyParser extends XSDWildcardParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDWildcardParser.
   */
  protected XSDAnyParser(XSDParserBase parser) {
    super(parser);
  }
}
