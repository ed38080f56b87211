/*
 * Holds the events around a parsed schema and the schema itself, each read and replaced through a
 * getter and setter with no checks.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.events.StartDocumentEvent;

/**
 * A parsed schema document: the start-document event, the last processing instruction before
 * the root, the schema and the end-document event.
 */
public class SchemaDocument {

  /**
   * A document built in code still has a start event, since this defaults to a new
   * StartDocumentEvent; the other three fields stay null until set.
   */
  private StartDocument startDocument = new StartDocumentEvent();
  /**
   * Holds a single instruction; setting it again replaces the previous one.
   */
  private ProcessingInstruction initialProcessingInstruction;
  private XSDSchema schema;
  private XMLEvent endDocument;

  public XSDSchema getSchema() {
    return schema;
  }

  public void setSchema(XSDSchema schema) {
    this.schema = schema;
  }

  public StartDocument getStartDocument() {
    return startDocument;
  }

  public void setStartDocument(StartDocument startDocument) {
    this.startDocument = startDocument;
  }

  public ProcessingInstruction getInitialProcessingInstruction() {
    return initialProcessingInstruction;
  }

  public void setInitialProcessingInstruction(ProcessingInstruction pi) {
    this.initialProcessingInstruction = pi;
  }

  public XMLEvent getEndDocument() {
    return endDocument;
  }

  public void setEndDocument(XMLEvent endDocument) {
    this.endDocument = endDocument;
  }
}
