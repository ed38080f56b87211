package weblogic.xml.schema.binding.util.runtime;

/**
 * Creates the accumulator for a component type: a ReflectiveList for
 * primitives, an ObjectAccumulator otherwise.
 */
public final class AccumulatorFactory {

  /**
   * Holds only a static factory method, so it is never instantiated.
   */
  private AccumulatorFactory() {
  }

  /**
   * isPrimitive picks the store, so int.class gets a ReflectiveList while Integer.class gets an
   * ObjectAccumulator.
   */
  public static Accumulator createAccumulator(Class componentType) {
    if (componentType.isPrimitive()) {
      return new PrimitiveAccumulator(componentType);
    }
    return new ObjectAccumulator(componentType);
  }

  /** Accumulates primitives in a ReflectiveList, which unwraps the items. */
  private static final class PrimitiveAccumulator implements Accumulator {
    private final ReflectiveList list;

    PrimitiveAccumulator(Class componentType) {
      list = new ReflectiveList(componentType);
    }

    public void append(Object item) {
      list.add(item);
    }

    public Object getFinalArray() {
      // Trimmed to the item count, so three appended ints give an int[3].
      return list.getMinSizedArray();
    }
  }
}
