package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.TreeSet;

/**
 * Codec for a java.util.TreeSet as a literal sequence; reads a TreeSet.
 */
public class JavaUtilTreeSetSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * Items must be mutually comparable, or TreeSet.add throws ClassCastException.
   */
  protected Collection createCollection() {
    return new TreeSet();
  }
}
