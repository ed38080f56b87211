package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLInputStream;

/**
 * Implemented by a hand-written (de)serializer whose XML type is not a
 * generated one: it supplies the schema that declares its type, so that
 * generated schemas can carry it.
 */
public interface CustomSchema {

  /**
   * A stream over an xsd:schema element declaring this serializer's type.
   */
  XMLInputStream getSchema();
}
