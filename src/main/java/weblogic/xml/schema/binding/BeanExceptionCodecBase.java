package weblogic.xml.schema.binding;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Base of the generated codecs of exception types. An exception is built through the public
 * constructor that takes the properties listed by getConstructorPropertyIndexes, in that order;
 * the other properties read are then set as in BeanCodecBase.
 */
public abstract class BeanExceptionCodecBase extends BeanCodecBase {

  /** The indexes of the properties the constructor takes, in its parameter order. */
  protected abstract int[] getConstructorPropertyIndexes();

  /**
   * Its public constructors are searched in findConstructor, and the first one that fits is used.
   */
  protected abstract Class getExceptionClass();

  protected Object newInstance(Object[] values, boolean[] present)
    throws DeserializationException
  {
    int[] indexes = getConstructorPropertyIndexes();
    Constructor ctor = findConstructor(indexes);
    Object[] args = new Object[indexes.length];
    // done marks the properties passed to the constructor, so the setter loop below does not set
    // them a second time.
    boolean[] done = new boolean[values.length];
    for (int k = 0; k < indexes.length; k++) {
      Class type = ctor.getParameterTypes()[k];
      args[k] = values[indexes[k]];
      // A primitive parameter cannot take null, so the zero of its type is read from a new
      // one-element array instead: 0 for int, false for boolean.
      if (args[k] == null && type.isPrimitive()) {
        args[k] = Array.get(Array.newInstance(type, 1), 0);
      }
      done[indexes[k]] = true;
    }
    Object exception;
    try {
      exception = ctor.newInstance(args);
    } catch (InvocationTargetException e) {
      throw new DeserializationException("failed to create " + ctor.getDeclaringClass().getName(),
        e.getTargetException());
    } catch (Exception e) {
      throw new DeserializationException("failed to create " + ctor.getDeclaringClass().getName(),
        e);
    }
    // Setters run only for properties read from the XML that the constructor did not take; a null
    // is never passed to a primitive setter.
    for (int i = 0; i < values.length; i++) {
      if (present[i] && !done[i]
          && (values[i] != null || !getPropertyInfo(i).getJavaType().isPrimitive())) {
        invokeSetter(exception, i, values[i]);
      }
    }
    return exception;
  }

  /**
   * Returns the first constructor whose parameters, one by one, equal or are supertypes of the
   * property types. The order of getConstructors is not specified, so with two fitting
   * constructors either may be chosen.
   */
  private Constructor findConstructor(int[] indexes) throws DeserializationException {
    Constructor[] ctors = getExceptionClass().getConstructors();
    for (int c = 0; c < ctors.length; c++) {
      Class[] params = ctors[c].getParameterTypes();
      boolean fits = params.length == indexes.length;
      for (int k = 0; fits && k < params.length; k++) {
        Class type = getPropertyInfo(indexes[k]).getJavaType();
        fits = params[k] == type || params[k].isAssignableFrom(type);
      }
      if (fits) {
        return ctors[c];
      }
    }
    throw new DeserializationException("no public constructor of " + getExceptionClass().getName()
      + " takes " + indexes.length + " properties in schema order");
  }
}
