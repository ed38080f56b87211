/*
 * Parses an XML Schema document from an XMLInputStream into an XSDSchema, and optionally into a
 * SchemaDocument. When building a SchemaDocument it first records any leading start-document and
 * processing-instruction events. It then finds the schema start element, checks its namespace,
 * turns its namespace bindings into prefix-mapping events and hands the stream to the current
 * object parser. The object parser starts as the XSDSchemaParser in a table of element parsers,
 * each built around this instance. This instance also holds the current target namespace, which
 * the element parsers share.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.utils.Debug;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParseException;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.EndDocumentEvent;
import weblogic.xml.stream.events.StartPrefixMappingEvent;

public class XSDParserBase
  implements XSDParser {

  /**
   * Parser that receives the schema start element. The constructor sets it to the entry at index
   * 1; setXSDObjectParser and setXSDObjectParserType can replace it.
   */
  private XSDObjectParser xsdObjectParser;

  /**
   * Element parsers indexed by type code, from 1 to 34, filled once per instance by initParsers.
   */
  private List            parsers;

  /**
   * Target namespace that the schema parser stores when it meets a targetNamespace attribute and
   * then reads to stamp top-level components. Nothing in this class clears it, so it keeps its
   * value across parseSchema calls unless set again.
   */
  private String          currentTargetNamespace;

  private static final boolean DEBUG  = false;

  private static final boolean ASSERT = true;

  /**
   * Default constructor
   */
  XSDParserBase() {
    // Must run before the next line, which reads index 1 of the list built here.
    initParsers();
    xsdObjectParser = (XSDObjectParser) parsers.get(1);
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // Public Methods
  //
  //////////////////////////////////////////////////////////////////////////////
  public void parseSchema(XMLInputStream xmlStream, XSDSchema schema)
    throws XMLStreamException, XSDException {
    parseSchemaInternal(xmlStream, schema);
  }

  /**
   * With a null origin URL, wrapErrorMessage returns null, so parse errors are rethrown unchanged.
   */
  public SchemaDocument parseSchema(XMLInputStream xmlStream)
    throws XMLStreamException, XSDException {

    return parseSchema(xmlStream, (String)null);
  }

  /**
   * parses this stream and places the contents into a SchemaDocument which
   * is returned.
   */
  public SchemaDocument parseSchema(XMLInputStream xmlStream, String originUrl)
    throws XMLStreamException, XSDException {

    SchemaDocument schemaDocument = new SchemaDocument();
    XSDSchema schema              = new XSDSchema();

    // The origin URL is set before parsing so that wrapErrorMessage can put it in error messages.
    schema.setOriginUrl(originUrl);
    schemaDocument.setSchema(schema);
    // The end-document event stored afterwards is built here rather than read from the stream.
    parseSchemaInternal(xmlStream, schemaDocument);

    // set the end document event
    schemaDocument.setEndDocument(new EndDocumentEvent());

    return schemaDocument;
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // Package Methods
  //
  //////////////////////////////////////////////////////////////////////////////

  XSDObjectParser getXSDObjectParser() {
    return xsdObjectParser;
  }

  void setXSDObjectParser(XSDObjectParser xsdObjectParser) {
    this.xsdObjectParser = xsdObjectParser;
  }

  void setXSDObjectParserType(int iParserType) {
    // iParserType is a list index: 1 selects XSDSchemaParser and 34 selects XSDRedefineParser, and
    // index 0 holds null.
    setXSDObjectParser((XSDObjectParser) parsers.get(iParserType));
  }

  String getCurrentTargetNamespace() {
    return currentTargetNamespace;
  }

  void setCurrentTargetNamespace(String targetNamespace) {
    this.currentTargetNamespace = targetNamespace;
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // Private Methods
  //
  //////////////////////////////////////////////////////////////////////////////

  private void parseSchemaInternal(XMLInputStream xmlStream, XSDSchema schema)
    throws XMLStreamException, XSDException {
    // peek does not consume the start element, so the object parser still sees it and its
    // attributes. Any namespace is matched here, so that checkSchemaVersion can reject it.
    if (xmlStream.skip(new ExpName(null, SchemaTypes.SCHEMA_ENAME.getLocalName()),
                       XMLEvent.START_ELEMENT)) {
      // After a successful skip, peek returns the matched schema start element.
      StartElement se = (StartElement) xmlStream.peek();
      checkSchemaVersion(se);  // check schema version
      // The element's namespace declarations are passed to the object parser as
      // StartPrefixMappingEvents.
      List prefixEvents = nsMapToMappingList(se);
      try {
        // The schema is passed both as the object to fill and as the owning schema.
        xsdObjectParser.parse(schema, schema, xmlStream, prefixEvents);
      } catch (XSDException e) {
        // With origin "a.xsd" and message "bad", this gives "Error parsing a.xsd -- bad", and the
        // original exception becomes the cause.
        String m = wrapErrorMessage(schema, e);
        if (m == null) throw e;
        else throw new XSDException(m, e);
      } catch (XMLStreamException e) {
        // A stream error is also rethrown as an XSDException once an origin URL is known.
        String m = wrapErrorMessage(schema, e);
        if (m == null) throw e;
        else throw new XSDException(m, e);
      }
    }
    else {
      // Reached when skip finds no start element with the local name of the schema element.
      String msg = "no start tag found for " +
        SchemaTypes.SCHEMA_ENAME;
      throw new XSDParseException(msg);
    }
  }

  /**
   * Returns null when the schema has no origin URL; callers treat null as "rethrow unchanged".
   */
  private static String wrapErrorMessage(XSDSchema schema, Exception parseExc) {
    String originUrl = schema.getOriginUrl();
    if (originUrl == null) return null;
    return "Error parsing " + originUrl + " -- " + parseExc.getMessage();
  }

  /**
   * Rejects schema elements whose namespace is not the supported XML Schema
   * namespace.
   */
  private static final void checkSchemaVersion(StartElement startXsdSchema)
    throws XSDParseException {
    Debug.assertion(startXsdSchema.hasName());
    XMLName xmlSchemaXMLName = startXsdSchema.getName();

    // check if supported
    if (SchemaTypes.SCHEMA_ENAME.equals(xmlSchemaXMLName)) {
      return;
    }

    // The element's local name already matched, so only its namespace can differ, and that URI is
    // quoted in the message.
    String unsupportedSchema = xmlSchemaXMLName.getNamespaceUri();
    String msg = "Unsupported schema version detected: \"" + unsupportedSchema + "\"";
    throw new XSDParseException(msg, startXsdSchema);
  }

  /**
   * Builds one StartPrefixMappingEvent per namespace binding, in the map's iteration order. A null
   * map gives an empty list.
   */
  private static List nsMapToMappingList(StartElement se) {
    Map m = se.getNamespaceMap();
    if (m == null) {
      return new ArrayList();
    }
    Set bindings = m.entrySet();
    List result = new ArrayList(m.size());
    if (bindings != null) for (Iterator it = bindings.iterator(); it.hasNext();) {
      Map.Entry binding = (Map.Entry) it.next();
      String prefix = (String) binding.getKey();
      String uri = (String) binding.getValue();
      // skip the special case of the xml namespace binding
      if ("http://www.w3.org/XML/1998/namespace".equals(uri)
        && "xml".equals(prefix)) {
        // A binding is dropped only when the prefix is "xml" and the URI is the XML namespace; any
        // other use of either is kept.
        continue;
      }
      result.add(new StartPrefixMappingEvent(prefix, uri));
    }
    return result;
  }

  /**
   * Collects the leading events into the document, then parses the schema element with the
   * XSDSchema overload.
   */
  private void parseSchemaInternal(XMLInputStream xmlStream, SchemaDocument schemaDocument)
    throws XMLStreamException, XSDException {
    XSDSchema schema = schemaDocument.getSchema();
    // Runs before the schema element is searched for, so the leading events are stored in the
    // document first.
    gatherInitialEvents(xmlStream, schemaDocument);
    parseSchemaInternal(xmlStream, schema);
  }

  /**
   * Each parser is built with this instance so it can reach the shared target namespace and the
   * other parsers.
   */
  private void initParsers() {
    parsers = new ArrayList(35);
    // Index 0 is filled with null so that later parsers sit at their type codes.
    parsers.add(0, null);
    parsers.add(1, new XSDSchemaParser(this));
    parsers.add(2, new XSDElementParser(this));
    parsers.add(3, new XSDAttributeParser(this));
    parsers.add(4, new XSDComplexTypeParser(this));
    parsers.add(5, new XSDSequenceParser(this));
    parsers.add(6, new XSDModelGroupDefnParser(this));
    parsers.add(7, new XSDSimpleTypeParser(this));
    parsers.add(8, new XSDUnionParser(this));
    parsers.add(9, new XSDListParser(this));
    parsers.add(10, new XSDSimpleTypeRestrictionParser(this));
    parsers.add(11, new XSDFacetParser(this));
    parsers.add(12, new XSDAnnotationParser(this));
    parsers.add(13, new XSDAppinfoParser(this));
    parsers.add(14, new XSDDocumentationParser(this));
    parsers.add(15, new XSDAllParser(this));
    parsers.add(16, new XSDChoiceParser(this));
    parsers.add(17, new XSDAttributeGroupParser(this));
    parsers.add(18, new XSDAnyParser(this));
    parsers.add(19, new XSDAnyAttributeParser(this));
    parsers.add(20, new XSDComplexContentParser(this));
    parsers.add(21, new XSDComplexContentExtensionParser(this));
    parsers.add(22, new XSDComplexContentRestrictionParser(this));
    parsers.add(23, new XSDSimpleContentParser(this));
    parsers.add(24, new XSDSimpleContentExtensionParser(this));
    parsers.add(25, new XSDSimpleContentRestrictionParser(this));
    parsers.add(26, new XSDKeyParser(this));
    parsers.add(27, new XSDKeyrefParser(this));
    parsers.add(28, new XSDUniqueParser(this));
    parsers.add(29, new XSDSelectorParser(this));
    parsers.add(30, new XSDFieldParser(this));
    parsers.add(31, new XSDNotationParser(this));
    parsers.add(32, new XSDIncludeParser(this));
    parsers.add(33, new XSDImportParser(this));
    parsers.add(34, new XSDRedefineParser(this));
  }
  
  /**
   * Takes START_DOCUMENT and PROCESSING_INSTRUCTION events from the front of the stream, in order,
   * and hands each to the document. It stops at the first other event or when peek returns null.
   */
  private static void gatherInitialEvents(XMLInputStream xmlStream, SchemaDocument
    schemaDocument) throws XMLStreamException {
    XMLEvent event = xmlStream.peek();

    while (event != null) {
      switch (event.getType()) {
        case XMLEvent.START_DOCUMENT:
          StartDocument startDocument = (StartDocument) xmlStream.next();
          schemaDocument.setStartDocument(startDocument);
          break;

        case XMLEvent.PROCESSING_INSTRUCTION:
          ProcessingInstruction processingInstruction =
            (ProcessingInstruction) xmlStream.next();
          schemaDocument.setInitialProcessingInstruction(processingInstruction);
          break;

        default:
          // Any other event is left unconsumed for the schema element search.
          return;
      } // end of switch ()
      // Peeks again, because the switch consumed the event it handled.
      event = xmlStream.peek();
    }
  }
}
