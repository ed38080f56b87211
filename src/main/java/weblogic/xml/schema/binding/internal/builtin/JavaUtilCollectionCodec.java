/*
 * Maps a Collection onto the array handling of SoapArrayCodec. For writing, both the gather and
 * the write passes turn the collection into an Object[] with toArray. For reading, the array the
 * parent builds is copied item by item into the collection that createCollection returns.
 * Subclasses change only createCollection.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Codec for a java.util.Collection as a soapenc:Array of xsd:anyType items;
 * reads an ArrayList. Subclasses choose the collection class.
 */
public class JavaUtilCollectionCodec extends SoapArrayCodec {

  protected Collection createCollection() {
    return new ArrayList();
  }

  protected void gatherContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                                SerializationContext context)
    throws SerializationException
  {
    // Each pass takes its own toArray snapshot, so the collection has to stay unchanged between
    // gathering and writing for the two passes to see the same items.
    super.gatherContents(((Collection) obj).toArray(), refEntry, out, context);
  }

  protected void writeContents(Object obj, ObjectRefTable.Entry refEntry, XMLOutputStream out,
                               SerializationContext context)
    throws SerializationException, XMLStreamException
  {
    super.writeContents(((Collection) obj).toArray(), refEntry, out, context);
  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws DeserializationException
  {
    Object array = super.deserialize(name, reader, context);
    // null, or a collection already made for an href
    if (array == null || !array.getClass().isArray()) {
      return array;
    }
    // Copying into a Set drops duplicate items, so an array [a, a, b] gives a HashSet of two; a
    // TreeSet also needs items that compare with one another.
    Collection result = createCollection();
    for (int i = 0, n = Array.getLength(array); i < n; i++) {
      result.add(Array.get(array, i));
    }
    return result;
  }
}
