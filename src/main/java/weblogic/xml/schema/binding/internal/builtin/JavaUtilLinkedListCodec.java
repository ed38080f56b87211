package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Codec for a java.util.LinkedList as a soapenc:Array; reads a LinkedList.
 */
public class JavaUtilLinkedListCodec extends JavaUtilCollectionCodec {

  /**
   * This makes deserialize return a LinkedList in document order.
   */
  protected Collection createCollection() {
    return new LinkedList();
  }
}
