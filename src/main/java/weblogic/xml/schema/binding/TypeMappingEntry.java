package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;

/**
 * One pairing of a Java class with an XML type and the codecs between them.
 */
public interface TypeMappingEntry {

  Class getJavaType();

  XMLName getSchemaType();

  /**
   * May be null, since the mapping accepts entries without codecs.
   */
  Serializer getSerializer();

  Deserializer getDeserializer();
}
