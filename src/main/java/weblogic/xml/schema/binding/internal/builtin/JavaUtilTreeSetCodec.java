package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.TreeSet;

/**
 * Codec for a java.util.TreeSet as a soapenc:Array; reads a TreeSet.
 */
public class JavaUtilTreeSetCodec extends JavaUtilCollectionCodec {

  /**
   * Items must be mutually comparable, or TreeSet.add throws ClassCastException.
   */
  protected Collection createCollection() {
    return new TreeSet();
  }
}
