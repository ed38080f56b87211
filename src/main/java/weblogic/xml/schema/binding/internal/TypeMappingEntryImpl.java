/*
 * Holds one mapping entry: a Java class, an XML type, and the serializer and deserializer that
 * convert between them. The class and XML type are fixed at construction, while the serializer and
 * deserializer can be replaced later by code in this package.
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.ClassContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.XMLName;

/**
 * Plain holder of a type mapping entry; the class and schema contexts it is built with are not kept.
 */
public class TypeMappingEntryImpl implements TypeMappingEntry {

  private final Class javaType;
  private final XMLName schemaType;
  private Serializer serializer;
  private Deserializer deserializer;

  /**
   * The two context arguments only satisfy the shared constructor shape; neither is used when
   * building the entry.
   */
  public TypeMappingEntryImpl(Class javaType, ClassContext classContext,
                              XMLName schemaType, SchemaContext schemaContext,
                              Serializer serializer, Deserializer deserializer) {
    this.javaType = javaType;
    this.schemaType = schemaType;
    this.serializer = serializer;
    this.deserializer = deserializer;
  }

  public Class getJavaType() {
    return javaType;
  }

  public XMLName getSchemaType() {
    return schemaType;
  }

  public Serializer getSerializer() {
    return serializer;
  }

  /**
   * Package-private, so only code in this package can swap the codec on an existing entry.
   */
  void setSerializer(Serializer serializer) {
    this.serializer = serializer;
  }

  public Deserializer getDeserializer() {
    return deserializer;
  }

  void setDeserializer(Deserializer deserializer) {
    this.deserializer = deserializer;
  }

  /**
   * A missing serializer or deserializer prints as "null" rather than a class name.
   */
  public String toString() {
    return "TypeMappingEntry{" + javaType.getName() + " <-> " + schemaType
      + " ser=" + (serializer == null ? null : serializer.getClass().getName())
      + " deser=" + (deserializer == null ? null : deserializer.getClass().getName()) + "}";
  }
}
