package weblogic.xml.stream;

/**
 * A prefix bound again to another namespace URI.
 */
public interface ChangePrefixMapping
  extends XMLEvent
{
  String getPrefix();

  /**
   * The URI the prefix is bound to from this event on.
   */
  String getNewNamespaceUri();
}
