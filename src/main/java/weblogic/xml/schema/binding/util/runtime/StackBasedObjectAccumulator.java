/*
 * Gives ObjectAccumulator a java.util.Stack, a Vector subclass with synchronized methods, as its
 * backing collection; the requested capacity is not passed on, and getStackStore casts the
 * inherited store field.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.Collection;
import java.util.Stack;

final public class StackBasedObjectAccumulator 
    extends ObjectAccumulator
{
  private static final boolean ASSERT=false;

  public StackBasedObjectAccumulator(Class componentType, int startCapacity)
  {
    super(componentType, startCapacity);
  }

  public  StackBasedObjectAccumulator(Class componentType) {
    super(componentType);
  }

  protected Collection createNewStore(int capacity) {
    return new Stack();
  }

  public Stack getStackStore() { return (Stack)store; }

}
