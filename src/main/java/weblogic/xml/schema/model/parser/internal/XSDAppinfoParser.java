package weblogic.xml.schema.model.parser.internal;

/**
 * Converts an &lt;xsd:appinfo&gt; element to an XSDAppinfo, keeping its content as stored events.
 */
public class XSDAppinfoParser extends XSDAnnotationInfoParser {

  /**
   * Adds nothing of its own; all parsing is inherited from XSDAnnotationInfoParser.
   */
  protected XSDAppinfoParser(XSDParserBase parser) {
    super(parser);
  }
}
