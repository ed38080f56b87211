/*
 * Factory whose createXSDParser returns a new XSDParserBase, whose parser table and target
 * namespace are built fresh each call.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;

/**
 * XSDParserFactory implementation that creates XSDParserBase instances
 */
public class XSDParserFactoryBase
  extends XSDParserFactory {

  public XSDParser createXSDParser() {
    return new XSDParserBase();
  }
}
