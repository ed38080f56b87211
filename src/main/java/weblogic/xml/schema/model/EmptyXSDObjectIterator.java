package weblogic.xml.schema.model;

import java.util.NoSuchElementException;

/**
 * The iterator of a component that has no children.
 */
public final class EmptyXSDObjectIterator implements XSDObjectIterator {

  public static final XSDObjectIterator INSTANCE = new EmptyXSDObjectIterator();

  /**
   * Stateless and private, so the shared INSTANCE is the only one needed.
   */
  private EmptyXSDObjectIterator() {
  }

  public boolean hasNext() {
    return false;
  }

  public XSDObject next() {
    throw new NoSuchElementException();
  }
}
