package weblogic.xml.stream;

/**
 * An XML name. Two names are equal when their namespace URIs (null and "" being the same) and
 * local names are equal; the prefix does not count.
 */
public interface XMLName
{
  /** The namespace URI, or null for no namespace. */
  String getNamespaceUri();

  /**
   * The name without prefix; with the namespace URI, this is all that equality compares.
   */
  String getLocalName();

  /** The prefix, or null for none. */
  String getPrefix();

  /** prefix:local when there is a prefix, else the local name. */
  String getQualifiedName();
}
