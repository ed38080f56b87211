package weblogic.xml.schema.binding;

import java.util.Map;

import weblogic.xml.schema.binding.util.runtime.RefObjectTable;

/**
 * State shared by the deserializers while one document is read: the type
 * mapping, name validation flags, the prefixes in scope for attribute values
 * and the objects read from elements that carry an <code>id</code>.
 */
public interface DeserializationContext extends javax.xml.rpc.encoding.DeserializationContext {

  /**
   * lookup_deserializer reads through this mapping, so it must be set before any deserializer is
   * looked up.
   */
  TypeMapping getMapping();

  void setMapping(TypeMapping mapping);

  /** Prefix to namespace map used to resolve QName attribute values. */
  Map getCurrentPrefixToNamespaceMap();

  boolean isValidateNames();

  void setValidateNames(boolean validate);

  boolean isValidateLocalNameOnly();

  /** Records the object read from the element with this id. */
  void storeObjectWithReference(String id, Object obj);

  /** The object stored for the id, or null when none was stored. */
  RefObjectTable.ObjectInfo getObjectWithReference(String id);
}
