package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.ClassContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.XMLName;

/**
 * Plain holder of a type mapping entry.
 */
public class TypeMappingEntryImpl implements TypeMappingEntry {

  private final Class javaType;
  private final ClassContext classContext;
  private final XMLName schemaType;
  private final SchemaContext schemaContext;
  private Serializer serializer;
  private Deserializer deserializer;

  public TypeMappingEntryImpl(Class javaType, ClassContext classContext,
                              XMLName schemaType, SchemaContext schemaContext,
                              Serializer serializer, Deserializer deserializer) {
    this.javaType = javaType;
    this.classContext = classContext;
    this.schemaType = schemaType;
    this.schemaContext = schemaContext;
    this.serializer = serializer;
    this.deserializer = deserializer;
  }

  public Class getJavaType() {
    return javaType;
  }

  public ClassContext getClassContext() {
    return classContext;
  }

  public XMLName getSchemaType() {
    return schemaType;
  }

  public SchemaContext getSchemaContext() {
    return schemaContext;
  }

  public Serializer getSerializer() {
    return serializer;
  }

  void setSerializer(Serializer serializer) {
    this.serializer = serializer;
  }

  public Deserializer getDeserializer() {
    return deserializer;
  }

  void setDeserializer(Deserializer deserializer) {
    this.deserializer = deserializer;
  }

  public String toString() {
    return "TypeMappingEntry{" + javaType.getName() + " <-> " + schemaType
      + " ser=" + (serializer == null ? null : serializer.getClass().getName())
      + " deser=" + (deserializer == null ? null : deserializer.getClass().getName()) + "}";
  }
}
