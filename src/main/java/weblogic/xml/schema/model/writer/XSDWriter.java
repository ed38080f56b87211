package weblogic.xml.schema.model.writer;

import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes the schema model as XML events.
 */
public interface XSDWriter {

  /**
   * MergeSchemas calls this once per namespace and flushes only after the last call.
   */
  void outputSchema(XMLOutputStream out, XSDSchema schema) throws XMLStreamException;
}
