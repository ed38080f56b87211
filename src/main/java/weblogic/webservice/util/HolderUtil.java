package weblogic.webservice.util;

import javax.xml.rpc.holders.Holder;

/**
 * Unwraps JAX-RPC holder classes to the type they hold.
 */
public class HolderUtil {

  /**
   * For a class implementing javax.xml.rpc.holders.Holder, the type of its
   * public <code>value</code> field; any other class is returned as it is.
   */
  public static Class getRealType(Class type) {
    if (!Holder.class.isAssignableFrom(type)) {
      return type;
    }
    try {
      // For example, IntHolder gives int. A Holder without a public value field comes back
      // unchanged.
      return type.getField("value").getType();
    } catch (NoSuchFieldException e) {
      return type;
    }
  }
}
