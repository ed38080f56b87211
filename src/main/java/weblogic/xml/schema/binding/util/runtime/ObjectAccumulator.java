/*
 * Appends items to a Collection, an ArrayList unless a subclass overrides createNewStore, and
 * copies them into a typed array at the end.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Accumulator for object items, backed by a collection that subclasses choose.
 */
public class ObjectAccumulator implements Accumulator {

  private final Class componentType;
  protected Collection store;

  public ObjectAccumulator(Class componentType) {
    this(componentType, 16);
  }

  public ObjectAccumulator(Class componentType, int startCapacity) {
    this.componentType = componentType;
    // This overridable call runs before a subclass's own fields are set.
    store = createNewStore(startCapacity);
  }

  protected Collection createNewStore(int capacity) {
    return new ArrayList(capacity);
  }

  public void append(Object item) {
    store.add(item);
  }

  public Object getFinalArray() {
    // Three Strings with component type String give a String[3], filled in place.
    return store.toArray((Object[]) Array.newInstance(componentType, store.size()));
  }
}
