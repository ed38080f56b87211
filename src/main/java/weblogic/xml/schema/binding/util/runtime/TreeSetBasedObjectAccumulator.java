/*
 * Gives ObjectAccumulator a TreeSet with natural ordering as its backing collection, so elements
 * must be mutually Comparable and those that compare equal are kept once; the capacity argument
 * goes unused.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.Collection;
import java.util.TreeSet;

final public class TreeSetBasedObjectAccumulator 
    extends ObjectAccumulator
{
  private static final boolean ASSERT=false;

  public TreeSetBasedObjectAccumulator(Class componentType, int startCapacity)
  {
    super(componentType, startCapacity);
  }

  public  TreeSetBasedObjectAccumulator(Class componentType) {
    super(componentType);
  }

  protected Collection createNewStore(int capacity) {
    return new TreeSet();
  }

  public TreeSet getTreeSetStore() { return (TreeSet)store; }

}
