package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.HashSet;

/**
 * Codec for a java.util.Set as a literal sequence; reads a HashSet.
 */
public class JavaUtilSetSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * This makes getFinalObject return a HashSet, so duplicate items collapse.
   */
  protected Collection createCollection() {
    return new HashSet();
  }
}
