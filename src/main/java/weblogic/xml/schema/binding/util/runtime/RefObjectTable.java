/*
 * Maps string ids to ObjectInfo records that pair an object with a flag saying whether its
 * deserialization is complete. put wraps the object in a new record, replacing any record under
 * the same id, and logs the mapping through Debug.say. resolveNullObject turns the private
 * NULL_OBJECT sentinel back into null and passes every other value through.
 */
package weblogic.xml.schema.binding.util.runtime;

import java.util.HashMap;
import java.util.Map;

import weblogic.utils.Debug;

/**
 * A "table" of references to java objects
 */
final public class RefObjectTable {

  private final static Object NULL_OBJECT = new Object();

  private final Map refMap = new HashMap();

  public ObjectInfo get(String id) {
    return (ObjectInfo) refMap.get(id);
  }

  public void put(String id, Object obj, boolean deserializeComplete) {
    ObjectInfo result = new ObjectInfo(obj, deserializeComplete);

    refMap.put(id, result);

    Debug.say("put "+id+" -> "+result);
  }

  public Object resolveNullObject(Object obj) {

    if(obj == NULL_OBJECT) {
      return null;
    }

    return obj;
  }

  /**
   * setObj and setComplete change a stored record in place, so it need not be put again.
   */
  public static class ObjectInfo {
    private Object obj = null;
    private boolean complete = false;

    private ObjectInfo(Object obj, boolean complete) {
      this.obj = obj;
      this.complete = complete;
    }

    public Object getObj() {
      return obj;
    }

    public void setObj(Object obj) {
      this.obj = obj;
    }

    public boolean isComplete() {
      return complete;
    }

    public void setComplete(boolean complete) {
      this.complete = complete;
    }

    public String toString() {
      return "ObjectInfo{ obj="+obj+" complete="+complete+"}";
    }
  }
}
