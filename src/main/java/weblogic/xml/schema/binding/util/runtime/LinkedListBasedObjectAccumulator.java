/*
 * Gives ObjectAccumulator a LinkedList as its backing collection, which keeps duplicates and
 * appends on add; the capacity argument goes unused, and getLinkedListStore returns the inherited
 * store field cast to LinkedList.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.Collection;
import java.util.LinkedList;

final public class LinkedListBasedObjectAccumulator 
    extends ObjectAccumulator
{
  private static final boolean ASSERT=false;

  public LinkedListBasedObjectAccumulator(Class componentType, int startCapacity)
  {
    super(componentType, startCapacity);
  }

  public  LinkedListBasedObjectAccumulator(Class componentType) {
    super(componentType);
  }

  protected Collection createNewStore(int capacity) {
    return new LinkedList();
  }

  public LinkedList getLinkedListStore() { return (LinkedList)store; }

}
