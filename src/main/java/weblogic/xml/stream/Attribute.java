package weblogic.xml.stream;

/**
 * An attribute (or a namespace declaration, named xmlns or xmlns:prefix).
 */
public interface Attribute
{
  XMLName getName();

  /**
   * For a namespace declaration, the URI it binds.
   */
  String getValue();
}
