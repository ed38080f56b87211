package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.Stack;

/**
 * Codec for a java.util.Stack as a soapenc:Array; reads a Stack.
 */
public class JavaUtilStackCodec extends JavaUtilCollectionCodec {

  /**
   * Items are added in document order, so the last item ends on top.
   */
  protected Collection createCollection() {
    return new Stack();
  }
}
