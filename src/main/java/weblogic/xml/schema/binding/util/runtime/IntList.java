package weblogic.xml.schema.binding.util.runtime;

/**
 * A growable list of ints, kept in a ReflectiveList of int.
 */
public final class IntList implements Accumulator {

  private final ReflectiveList list;

  public IntList() {
    list = new ReflectiveList(Integer.TYPE);
  }

  public IntList(int capacity) {
    list = new ReflectiveList(Integer.TYPE, capacity);
  }

  public void add(int value) {
    // ReflectiveList takes objects, so the int is boxed here and unwrapped into the int store.
    list.add(new Integer(value));
  }

  /** The live backing array; only the first getSize() entries are used. */
  public int[] getStore() {
    return (int[]) list.getStore();
  }

  public int getSize() {
    return list.getSize();
  }

  public int[] getMinSizedArray() {
    return (int[]) list.getMinSizedArray();
  }

  /**
   * Shares the list with add(int), so the two kinds of call can be mixed.
   */
  public void append(Object item) {
    list.add(item);
  }

  public Object getFinalArray() {
    return list.getMinSizedArray();
  }
}
