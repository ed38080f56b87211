package weblogic.xml.schema.binding.util.runtime;

/**
 * Collects the items of an array while it is read, when its length is not
 * known in advance.
 */
public interface Accumulator {

  /**
   * Called once for each item as it is read, before getFinalArray is asked for.
   */
  void append(Object item);

  /** An array of exactly the appended items, of the component type. */
  Object getFinalArray();
}
