package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A set of Java class / XML type pairings with their codecs. One XML type may
 * map to several classes and one class to several XML types; the contexts
 * pick among them. Lookups by class return the entry added last.
 */
public interface TypeMapping extends javax.xml.rpc.encoding.TypeMapping {

  /**
   * Adds an entry; false when the same class and XML type are already mapped.
   * The codecs may be null.
   */
  boolean add(Class javaType, XMLName xmlType, Serializer ser, Deserializer deser);

  /**
   * Same rule as the four-argument add: false, and nothing added, when the class and XML type are
   * already paired.
   */
  boolean add(TypeMappingEntry entry);

  void remove(TypeMappingEntry entry);

  /** The entry for the XML type and context, or null. */
  TypeMappingEntry get(XMLName xmlType, SchemaContext context);

  /** The entry for the class and context, or null. */
  TypeMappingEntry get(Class javaType, ClassContext context);

  TypeMappingEntry[] getEntries();

  /**
   * Null when the class is unmapped; the same lookup as get with no context.
   */
  XMLName getXMLNameFromClass(Class javaType);

  /**
   * Null when the type is unmapped; with several classes for the type, get decides which one wins.
   */
  Class getClassFromXMLName(XMLName xmlType);

  /** Adds the entries of a type-mapping element, as written by writeXML. */
  void readXML(XMLInputStream in) throws XMLStreamException;

  /** Writes the entries as one type-mapping element. */
  void writeXML(XMLOutputStream out) throws XMLStreamException;
}
