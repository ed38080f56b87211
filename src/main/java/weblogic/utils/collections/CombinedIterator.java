/*
 * Chains iterators in the given order: hasNext advances the shared index past exhausted ones, and
 * next delegates to the iterator there, so elements keep their order.
 */
package weblogic.utils.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator that walks several iterators one after the other.
 */
public class CombinedIterator implements Iterator {

  private final Iterator[] iterators;
  private int current = 0;

  /** @param iterators a collection of java.util.Iterator, walked in order */
  public CombinedIterator(Collection iterators) {
    this.iterators = (Iterator[]) iterators.toArray(new Iterator[iterators.size()]);
  }

  public CombinedIterator(Iterator first, Iterator second) {
    this.iterators = new Iterator[] { first, second };
  }

  public boolean hasNext() {
    // Empty inner iterators are skipped; an empty array gives false at once, and current never
    // moves back.
    while (current < iterators.length) {
      if (iterators[current].hasNext()) {
        return true;
      }
      current++;
    }
    return false;
  }

  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return iterators[current].next();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
