package weblogic.webservice.dd;

import weblogic.webservice.tools.MethodIterator;

/**
 * Introspects a plain Java class that implements a web service: gives the
 * methods that can be its operations.
 */
public class JavaClassIntrospector {
  private Class javaClass;

  public JavaClassIntrospector(Class javaClass) {
    this.javaClass = javaClass;
  }

  /**
   * Iterates over the public methods of the class that can be operations.
   */
  public MethodIterator getMethods() {
    // A new iterator on each call, starting at the first method, with no EJB methods excluded.
    return new MethodIterator(javaClass);
  }
}
