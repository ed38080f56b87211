package weblogic.webservice.tools;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Iterates over the public instance methods of a class that can be web-service
 * operations, sorted by name and signature. Methods of java.lang.Object, static,
 * bridge and synthetic methods are left out; after setEJBExcludes() so are the
 * methods of javax.ejb.EJBObject, EJBLocalObject and SessionBean.
 */
public class MethodIterator {

  private static final String[] EJB_INTERFACES = {
    "javax.ejb.EJBObject", "javax.ejb.EJBLocalObject", "javax.ejb.SessionBean"
  };

  private final Method[] methods;
  private final Set excludes = new HashSet();
  /**
   * index is the last position examined. A non-null nextMethod was found by hasNext and not yet
   * returned by next.
   */
  private int index = -1;
  private Method nextMethod;

  public MethodIterator(Class clazz) {
    methods = clazz.getMethods();
    Arrays.sort(methods, new Comparator() {
      public int compare(Object a, Object b) {
        Method m1 = (Method) a;
        Method m2 = (Method) b;
        int byName = m1.getName().compareTo(m2.getName());
        // Overloads are ordered by their full signature text, so the result does not depend on the
        // unspecified order of getMethods.
        return byName != 0 ? byName : m1.toString().compareTo(m2.toString());
      }
    });
    // Excluded by name and parameter types, so overrides such as toString() are left out too,
    // while equals(Foo) stays.
    addExcludes(Object.class);
  }

  /** Also leaves out the framework methods of EJBObject, EJBLocalObject and SessionBean. */
  public void setEJBExcludes() {
    for (int i = 0; i < EJB_INTERFACES.length; i++) {
      try {
        addExcludes(Class.forName(EJB_INTERFACES[i]));
      } catch (ClassNotFoundException e) {
        // without the EJB interfaces there is nothing to exclude
      }
    }
    // Meant to be called before iterating; a method that hasNext has already found is discarded.
    nextMethod = null;
  }

  private void addExcludes(Class c) {
    Method[] ms = c.getMethods();
    for (int i = 0; i < ms.length; i++) {
      excludes.add(signature(ms[i]));
    }
  }

  private static String signature(Method m) {
    // Name plus parameter types, e.g. equals[class java.lang.Object]. The return type is ignored,
    // so an override with a narrower return type still matches.
    return m.getName() + Arrays.asList(m.getParameterTypes());
  }

  public boolean hasNext() {
    if (nextMethod != null) {
      return true;
    }
    while (++index < methods.length) {
      Method m = methods[index];
      // Static methods are not operations; bridge and synthetic methods would repeat or support
      // real ones.
      if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()
          || excludes.contains(signature(m))) {
        continue;
      }
      nextMethod = m;
      return true;
    }
    return false;
  }

  public Method next() {
    // next() works without a prior hasNext() and throws once the methods are used up, as Iterator
    // does.
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Method m = nextMethod;
    nextMethod = null;
    return m;
  }

  /**
   * Whether a type may appear in a web-service signature: not null, not a
   * java.rmi.Remote object and not a javax.ejb framework type (arrays by their
   * component type). void is valid.
   */
  public static boolean isValid(Class type) {
    if (type == null) {
      return false;
    }
    // Arrays are judged by their element type, so Remote[][] is invalid and int[] valid.
    while (type.isArray()) {
      type = type.getComponentType();
    }
    if (type.isPrimitive()) {
      return true;
    }
    if (java.rmi.Remote.class.isAssignableFrom(type)) {
      return false;
    }
    // Any javax.ejb type, such as Handle, is refused even when it is not Remote.
    return !type.getName().startsWith("javax.ejb.");
  }
}
