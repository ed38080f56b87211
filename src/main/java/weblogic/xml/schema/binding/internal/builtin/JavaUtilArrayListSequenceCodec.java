package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.ArrayList;

/**
 * Codec for a java.util.ArrayList as a literal sequence; reads a ArrayList.
 */
public class JavaUtilArrayListSequenceCodec extends JavaUtilCollectionSequenceCodec {

  /**
   * This supplies the collection that getFinalObject fills from the accumulated items.
   */
  protected Collection createCollection() {
    return new ArrayList();
  }
}
