package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.Stack;

/**
 * Codec for a java.util.Stack as a literal sequence; reads a Stack.
 */
public class JavaUtilStackSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * Items are added in document order, so the last item ends on top.
   */
  protected Collection createCollection() {
    return new Stack();
  }
}
