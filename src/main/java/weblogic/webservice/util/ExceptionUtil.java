package weblogic.webservice.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Looks at the properties of exception classes used as web-service faults.
 */
public class ExceptionUtil {

  /** Classes that map to a built-in XML Schema simple type. */
  private static final Set SIMPLE_TYPES = new HashSet(Arrays.asList(new Class[] {
    String.class, Boolean.class, Byte.class, Short.class, Integer.class, Long.class,
    Float.class, Double.class, Character.class, java.math.BigInteger.class,
    java.math.BigDecimal.class, java.util.Date.class, java.util.Calendar.class,
    javax.xml.namespace.QName.class
  }));

  /**
   * When the exception class has exactly one readable property of its own
   * (those of Throwable left out) and that property is of a simple type,
   * returns its PropertyDescriptor; otherwise null.
   */
  public static Object getSingleSimpleProperty(Class exceptionClass) {
    PropertyDescriptor[] props;
    try {
      // With Throwable as the stop class, its own properties (message, cause, stack trace and the
      // like) and those of its superclasses are left out.
      BeanInfo info = Introspector.getBeanInfo(exceptionClass, Throwable.class);
      props = info.getPropertyDescriptors();
    } catch (IntrospectionException e) {
      return null;
    }

    PropertyDescriptor found = null;
    for (int i = 0; i < props.length; i++) {
      // Write-only properties do not count.
      if (props[i].getReadMethod() == null) {
        continue;
      }
      // A second readable property means there is no single one.
      if (found != null) {
        return null;
      }
      found = props[i];
    }

    if (found == null) {
      return null;
    }
    Class type = found.getPropertyType();
    // The match is on the exact class, so primitives and the listed classes count, and a subclass
    // of Date does not.
    if (type.isPrimitive() || SIMPLE_TYPES.contains(type)) {
      return found;
    }
    return null;
  }
}
