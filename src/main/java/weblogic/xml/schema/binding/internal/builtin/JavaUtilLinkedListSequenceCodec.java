package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Codec for a java.util.LinkedList as a literal sequence; reads a LinkedList.
 */
public class JavaUtilLinkedListSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * This makes getFinalObject return a LinkedList in document order.
   */
  protected Collection createCollection() {
    return new LinkedList();
  }
}
