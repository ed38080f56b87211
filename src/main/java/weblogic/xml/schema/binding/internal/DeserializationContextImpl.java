package weblogic.xml.schema.binding.internal;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.util.runtime.RefObjectTable;
import weblogic.xml.stream.XMLInputStream;

/**
 * The deserialization context: type mapping, validation flags, the prefix
 * map for attribute values, the objects read from elements with an id and
 * the id'd elements not read yet.
 */
public class DeserializationContextImpl implements DeserializationContext {

  private TypeMapping mapping;
  private Map prefixMap = new HashMap();
  private boolean validateNames = true;
  private boolean validateLocalNameOnly;
  private final RefObjectTable refTable = new RefObjectTable();
  private final Map referencedElements = new HashMap();

  public TypeMapping getMapping() {
    return mapping;
  }

  public void setMapping(TypeMapping mapping) {
    this.mapping = mapping;
  }

  public Map getCurrentPrefixToNamespaceMap() {
    return prefixMap;
  }

  public void setCurrentPrefixToNamespaceMap(Map prefixToNamespace) {
    this.prefixMap = prefixToNamespace;
  }

  public boolean isValidateNames() {
    return validateNames;
  }

  public void setValidateNames(boolean validate) {
    this.validateNames = validate;
  }

  public boolean isValidateLocalNameOnly() {
    return validateLocalNameOnly;
  }

  public void setValidateLocalNameOnly(boolean localOnly) {
    this.validateLocalNameOnly = localOnly;
  }

  public void storeObjectWithReference(String id, Object obj) {
    refTable.put(id, obj, true);
  }

  public RefObjectTable.ObjectInfo getObjectWithReference(String id) {
    return refTable.get(id);
  }

  public void addReferencedElement(String id, XMLInputStream element) {
    referencedElements.put(id, element);
  }

  public XMLInputStream getReferencedElement(String id) {
    return (XMLInputStream) referencedElements.get(id);
  }
}
