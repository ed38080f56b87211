package weblogic.xml.schema.binding.internal.builtin;

import java.util.Collection;
import java.util.ArrayList;

/**
 * Codec for a java.util.ArrayList as a soapenc:Array; reads a ArrayList.
 */
public class JavaUtilArrayListCodec extends JavaUtilCollectionCodec {

  /**
   * This supplies the collection that deserialize fills from the decoded array.
   */
  protected Collection createCollection() {
    return new ArrayList();
  }
}
