package weblogic.xml.schema.model;

/**
 * Iterates over the child objects of a schema component.
 */
public interface XSDObjectIterator {

  /**
   * Does not advance; only next moves on.
   */
  boolean hasNext();

  /** @throws java.util.NoSuchElementException when there are no more children */
  XSDObject next();
}
