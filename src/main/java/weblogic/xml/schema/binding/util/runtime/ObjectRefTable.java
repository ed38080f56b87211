/*
 * Tracks objects during serialization by identity, mapping each to an Entry that holds its
 * reference count, serializer, child list and XML name. put stores an entry and stamps it with the
 * next sequential id, which Entry renders as strings such as "ID_3". Callers change reference
 * counts on the entries themselves. getMultiRefObjects then walks the map lazily and yields only
 * the keys whose count is above one, while dump prints every entry for debugging.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.utils.Debug;
import weblogic.utils.collections.IdentityHashMap;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.stream.XMLName;

/** Keep track of the objects currently serialized, and how many times each object
 *  is referenced.  Each object put in the table gets a sequential xml id.
 */
final public class ObjectRefTable {
  private static final boolean ASSERT=false;

  /**
   * Keys are compared by identity: main relies on two equal but separate strings ending up as two
   * entries.
   */
  private IdentityHashMap table = new IdentityHashMap();

  private Object firstObject = null;
  /**
   * Last id handed out; it starts at 0, so the first put gets 1, and neither remove nor clear
   * resets it, so ids keep rising across clears.
   */
  private int xmlIdCount = 0;

  final private static String ID_PREFIX = "ID_";

  public void put(Object obj, Entry entry)
  {
    if(entry==null) {
      throw new IllegalArgumentException("entry cannot be null");
    }
    // The id is set after the map insert; putting the same object twice replaces its entry and
    // gives the new entry a fresh id, for example 1 and then 2.
    table.put(obj, entry);
    entry.setXmlId(++xmlIdCount);
  }

  public Entry get(Object obj) {
    return (Entry)table.get(obj);
  }

  /**
   * remove an object and associated entry from the table
   * @param obj the object to remove
   * @return the associated entry (or null)
   */
  public Entry remove(Object obj) { return (Entry)table.remove(obj); }
   
  public boolean containsKey(Object obj)
  {
    return table.containsKey(obj);
  }

  public void clear() {
    table.clear();
  }

  public int size() {
    return table.size();
  }

  /**
   * return the objects referred to by multiple readers
   * (ie. refCnt > 1)
   */
  public Iterator getMultiRefObjects()
  {
    return new MultiRefIterator();
  }

  /**
   * Look-ahead iterator: nextObj holds the next key with a count above one, found before it is
   * asked for, and null marks the end.
   */
  class MultiRefIterator
      implements Iterator
  {
    private Iterator base_itr = null;

    private Object nextObj = null;

    MultiRefIterator()
    {
      base_itr = table.entrySet().iterator();

      updateNext();
    }

    public boolean hasNext()
    {
      return (nextObj != null);
    }

    public Object next()
    {
      Object ret = nextObj;
      // Moves to the following qualifying key before returning the current one, so hasNext can
      // answer from nextObj alone.
      updateNext();
      return ret;
    }

    public void remove()
    {
      throw new weblogic.utils.AssertionError("remove not supported");
    }

    private void updateNext()
    {
      // just keep looping until we find another object
      while(true) {

        if(!base_itr.hasNext()) {
          nextObj = null;
          return;
        }

        Map.Entry base_next = (Map.Entry) base_itr.next();

        Entry entry = (Entry) base_next.getValue();

        // With counts 1, 2, 0, 3 only the second and fourth keys are returned; counts of one or
        // less are skipped.
        if(entry.getRefCnt() > 1) {
          nextObj = base_next.getKey();
          return;
        }
      }
    }
  }

  public void dump(PrintStream stream)
  {
    stream.println("ObjectRefTable size="+size());

    Set keys = table.keySet();
    Iterator ks = keys.iterator();

    while(ks.hasNext()) {
      Object obj = ks.next();
      Debug.assertion(containsKey(obj));

      Entry entry = get(obj);
      Debug.assertion(entry != null, "ENTRY is null for "+obj);

      int refCnt = entry.getRefCnt();


      // The identity hash code tells apart keys whose toString output is the same.
      stream.println("REF_CNT="+refCnt+
                     " IDHC="+System.identityHashCode(obj)+
                     "\tKEY="+obj);
    }
  }

  /**
   * Per-object bookkeeping; refCnt starts at 0 and changes only through the increment, decrement
   * and zero methods, with no lower bound.
   */
  public static class Entry
  {
    private int refCnt = 0;

    private Serializer serializer = null;

    private List children = new ArrayList(8);

    private int xmlId;

    private XMLName name;

    public int getXmlId() { return xmlId; }

    public String getXmlIdString() {
      return ID_PREFIX+xmlId;
    }

    private void setXmlId(int xmlId) { this.xmlId = xmlId; }

    public void incrementRefCnt()
    {
      refCnt++;
    }

    public void zeroRefCnt()
    {
      refCnt=0;
    }

    public void decrementRefCnt()
    {
      refCnt--;
    }

    public int getRefCnt()
    {
      return refCnt;
    }

    public void addChild(Object child)
    {
      children.add(child);
    }

    public Serializer getSerializer()
    {
      return serializer;
    }

    public void setSerializer(Serializer serializer)
    {
      this.serializer = serializer;
    }

    /**
     * Returns the live list, so a caller's changes show up in the entry.
     */
    public List getChildren()
    {
      return children;
    }

    public Object getChild(int index)
    {
      return children.get(index);
    }

    public XMLName getName() { return name; }
    public void setName(XMLName name) { this.name = name; }
  }

  /**
   * Smoke test: two equal strings from the same Integer are stored as separate keys, then remove
   * and clear are checked through Debug.assertion.
   */
  public static void main(String[] args)
      throws Exception
  {
    Integer I1 = new Integer(5);

    String s1 = I1.toString();
    String s2 = I1.toString();

    ObjectRefTable table = new ObjectRefTable();

    table.put(s1, new Entry());
    Debug.assertion(table.containsKey(s1));

    table.put(s2, new Entry());
    Debug.assertion(table.containsKey(s2));

    Debug.assertion(table.size()==2);

    System.out.println("SIZE="+table.size());

    table.remove(s1);

    Debug.assertion(!table.containsKey(s1));
    Debug.assertion(table.size()==1);

    table.clear();

    Debug.assertion(table.size()==0);
  }  
}
