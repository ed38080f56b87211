package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.HashSet;

/**
 * Codec for a java.util.Set as a soapenc:Array; reads a HashSet.
 */
public class JavaUtilSetCodec extends JavaUtilCollectionCodec {

  /**
   * This makes deserialize return a HashSet, so duplicate items collapse.
   */
  protected Collection createCollection() {
    return new HashSet();
  }
}
