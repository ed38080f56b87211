package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.Vector;

/**
 * Codec for a java.util.Vector as a soapenc:Array; reads a Vector.
 */
public class JavaUtilVectorCodec extends JavaUtilCollectionCodec {

  /**
   * This makes deserialize return a Vector in document order.
   */
  protected Collection createCollection() {
    return new Vector();
  }
}
