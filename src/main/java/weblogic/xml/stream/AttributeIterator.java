package weblogic.xml.stream;

/**
 * An iteration over attributes.
 */
public interface AttributeIterator
{
  boolean hasNext();

  /**
   * Meant to be called only after hasNext returned true.
   */
  Attribute next();
}
