package weblogic.xml.schema.model.parser;

import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Parses the first xsd:schema element of a stream into the schema model.
 */
public interface XSDParser {

  /** fills the given schema from the next xsd:schema element of the stream */
  void parseSchema(XMLInputStream in, XSDSchema schema)
    throws XMLStreamException, XSDException;

  /** parses a whole schema document, keeping its leading events; originUrl is the base for relative include and import locations */
  SchemaDocument parseSchema(XMLInputStream in, String originUrl)
    throws XMLStreamException, XSDException;
}
