/*
 * Gives ObjectAccumulator a HashSet as its backing collection, so elements equal by equals and
 * hashCode are kept once; the requested capacity is not passed on, and getHashSetStore casts the
 * inherited store field.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.Collection;
import java.util.HashSet;

final public class HashSetBasedObjectAccumulator 
    extends ObjectAccumulator
{
  private static final boolean ASSERT=false;

  public HashSetBasedObjectAccumulator(Class componentType, int startCapacity)
  {
    super(componentType, startCapacity);
  }

  public  HashSetBasedObjectAccumulator(Class componentType) {
    super(componentType);
  }

  protected Collection createNewStore(int capacity) {
    return new HashSet();
  }

  public HashSet getHashSetStore() { return (HashSet)store; }

}
