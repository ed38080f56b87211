package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.Vector;

/**
 * Codec for a java.util.Vector as a literal sequence; reads a Vector.
 */
public class JavaUtilVectorSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * This makes getFinalObject return a Vector in document order.
   */
  protected Collection createCollection() {
    return new Vector();
  }
}
