package weblogic.xml.schema.model.parser;

/**
 * Creates schema parsers.
 */
public abstract class XSDParserFactory {

  /** the default factory */
  public static XSDParserFactory newInstance() {
    // Returns a new factory on every call.
    return new weblogic.xml.schema.model.parser.internal.XSDParserFactoryBase();
  }

  public abstract XSDParser createXSDParser();
}
