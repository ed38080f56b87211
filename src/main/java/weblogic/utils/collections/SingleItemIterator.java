/*
 * Yields its one object once, then reports exhaustion.
 */
package weblogic.utils.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over exactly one object.
 */
public class SingleItemIterator implements Iterator {

  private Object item;
  private boolean done = false;

  public SingleItemIterator(Object item) {
    this.item = item;
  }

  public boolean hasNext() {
    return !done;
  }

  public Object next() {
    if (done) {
      throw new NoSuchElementException();
    }
    done = true;
    Object result = item;
    // Clearing item frees the reference; done, not item, marks exhaustion, so a null item is still
    // returned once.
    item = null;
    return result;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
