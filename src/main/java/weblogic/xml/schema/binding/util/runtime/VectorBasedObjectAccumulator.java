/*
 * Gives ObjectAccumulator a Vector as its backing collection, built at the default size rather
 * than the requested capacity; getVectorStore returns the inherited store field cast to Vector.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.Collection;
import java.util.Vector;

final public class VectorBasedObjectAccumulator 
    extends ObjectAccumulator
{
  private static final boolean ASSERT=false;

  public VectorBasedObjectAccumulator(Class componentType, int startCapacity)
  {
    super(componentType, startCapacity);
  }

  public  VectorBasedObjectAccumulator(Class componentType) {
    super(componentType);
  }

  protected Collection createNewStore(int capacity) {
    return new Vector();
  }

  public Vector getVectorStore() { return (Vector)store; }

}
