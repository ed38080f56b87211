package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.ArrayList;

/**
 * Codec for a java.util.List as a literal sequence; reads a ArrayList.
 */
public class JavaUtilListSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * This makes getFinalObject return an ArrayList in document order.
   */
  protected Collection createCollection() {
    return new ArrayList();
  }
}
