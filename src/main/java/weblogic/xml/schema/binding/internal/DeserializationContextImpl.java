/*
 * Holds per-read state for deserializers: the mapping set by the caller, a prefix map handed out
 * live, a name-validation flag (on by default, with local-name-only validation always off) and a
 * RefObjectTable of objects stored under their id.
 */
package weblogic.xml.schema.binding.internal;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.util.runtime.RefObjectTable;

/**
 * The deserialization context: type mapping, validation flags, the prefix
 * map for attribute values and the objects read from elements with an id.
 */
public class DeserializationContextImpl implements DeserializationContext {

  /**
   * Null until setMapping is called.
   */
  private TypeMapping mapping;
  private final Map prefixMap = new HashMap();
  private boolean validateNames = true;
  private final RefObjectTable refTable = new RefObjectTable();

  public TypeMapping getMapping() {
    return mapping;
  }

  public void setMapping(TypeMapping mapping) {
    this.mapping = mapping;
  }

  /**
   * Returns the live HashMap, not a copy, so prefixes a caller puts in are seen by later callers
   * of this context.
   */
  public Map getCurrentPrefixToNamespaceMap() {
    return prefixMap;
  }

  public boolean isValidateNames() {
    return validateNames;
  }

  public void setValidateNames(boolean validate) {
    this.validateNames = validate;
  }

  public boolean isValidateLocalNameOnly() {
    return false;
  }

  public void storeObjectWithReference(String id, Object obj) {
    // Every object is stored with true as the third argument; what that flag means is decided
    // inside RefObjectTable.
    refTable.put(id, obj, true);
  }

  public RefObjectTable.ObjectInfo getObjectWithReference(String id) {
    return refTable.get(id);
  }
}
