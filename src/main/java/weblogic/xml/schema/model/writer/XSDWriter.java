package weblogic.xml.schema.model.writer;

import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes the schema model as XML events.
 */
public interface XSDWriter {

  void outputSchema(XMLOutputStream out, XSDSchema schema) throws XMLStreamException;

  void outputSchema(XMLOutputStream out, SchemaDocument document) throws XMLStreamException;

  boolean getWriteAnnotationAttributes();

  /** whether foreign-namespace attributes are written */
  void setWriteAnnotationAttributes(boolean write);

  boolean getTrustPrefixs();

  /** whether QName values keep their own prefixes rather than the ones declared in scope */
  void setTrustPrefixs(boolean trust);
}
