package weblogic.xml.stream;

/**
 * The start of a document, with the values of its XML declaration.
 */
public interface StartDocument
  extends XMLEvent
{
  /**
   * The encoding named in the XML declaration.
   */
  String getCharacterEncodingScheme();

  boolean isStandalone();

  String getVersion();
}
