/*
 * Growable list over an array whose component type is chosen at run time, primitives such as long
 * included, handled through java.lang.reflect.Array. add grows the array when it is full and
 * writes at index size. getStore exposes the live array, and getMinSizedArray returns a copy
 * trimmed to size.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.lang.reflect.Array;

import weblogic.utils.Debug;

final public class ReflectiveList {
  private static final boolean DEBUG=false;
  private static final boolean ASSERT=false;

  /**
   * Its length is the capacity, not the count; growth replaces it, so an array taken from getStore
   * earlier stops seeing later adds.
   */
  private Object store;
  final private int startCapacity;

  final private Class componentType;
  private int size = 0;

  public ReflectiveList(Class componentType) {
    this(componentType, 16);
  }

  public ReflectiveList(Class componentType,
                            int startCapacity) {
    this.startCapacity = startCapacity;
    this.componentType = componentType;

    store = Array.newInstance(componentType, startCapacity);
  }

  public Object getStore() { return store; }

  public Object getMinSizedArray() {
    Object result = Array.newInstance(componentType, size);
    System.arraycopy(store, 0, result, 0, size);
    return result;
  }

  public int getCapacity() { return Array.getLength(store); }

  public int getSize() { return size; }

  public void add(Object value) {
    ensureCapacity(size + 1);
    // For a primitive component type, Array.set unwraps the wrapper, so a Long goes into a long[];
    // a null, or a value that cannot be unwrapped and widened, throws IllegalArgumentException.
    Array.set(store, size, value);
    ++size;
  }

  public Object get(int index) {
    // The index is checked against the capacity, not size, so slots past size but inside the array
    // return null or a wrapped primitive default.
    return Array.get(store, index);
  }

  public void ensureCapacity(int minCapacity) {
    int oldCapacity = getCapacity();
    if (minCapacity > oldCapacity) {
      Object oldData = store;
      // Grows by half plus one: at the default 16 the seventeenth add gives 25, and from 0 it
      // gives 1; minCapacity wins if it is larger.
      int newCapacity = (oldCapacity * 3) / 2 + 1;
      if (newCapacity < minCapacity)
        newCapacity = minCapacity;

      store = Array.newInstance(componentType, newCapacity);

      System.arraycopy(oldData, 0, store, 0, size);
    }
  }

  /** Unit test
   */
  public static void main(String[] args) throws Exception {
    // Checks 3000 strings by value and through the raw store, then times 500 rounds of filling a
    // long-typed list.
    ReflectiveList list = new ReflectiveList(String.class);

    int N = 3000;

    for(int i=0; i < N; ++i) {
      list.add(""+i);
    }

    for(int i=0; i < N; ++i) {
      String got = (String)list.get(i);
      Debug.assertion(got != null, "i="+i);
      Debug.assertion(got.equals(""+i), "GOT: "+got+" wanted "+i);
    }

    String[] refStore = (String[])list.getStore();

    for(int i=0; i < N; ++i) {
      String got = (String)list.get(i);
      Debug.assertion(got.equals(refStore[i]));
      Debug.assertion(got.equals(""+i));
    }

    Debug.say("good");

    int TRIALS = 500;

    long start = System.currentTimeMillis();

    for(int TRIAL=0; TRIAL < TRIALS; ++TRIAL) {
      list = new ReflectiveList(Long.TYPE);
      for(long i=0; i < N; ++i) {
        list.add(new Long(i));
      }

      for(int i=0; i < N; ++i) {
        long got = ((Long)list.get(i)).longValue();
        Debug.assertion(got == i);
      }

      long[] refStore2 = (long[])list.getStore();

      for(int i=0; i < N; ++i) {
        long got = ((Long)list.get(i)).longValue();
        Debug.assertion(got == refStore2[i]);
        Debug.assertion(got == i);
      }
    }

    long end = System.currentTimeMillis();
    long time = end-start;

    System.out.println("milliseconds: "+time+" trials: "+TRIALS);
    System.out.println("milliseconds PER iteration: "+((double)time/(double)TRIALS));
  }

}
