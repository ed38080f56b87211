/*
 * Parses the children of a simpleContent element in an XML schema, turning each restriction or
 * extension start tag into a model object attached to the simpleContent parent. The base parser
 * drives the loop and calls processNextElement for each peeked event, and this class only decides
 * what each child becomes. Any other element name is passed to handleInvalidElement.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContent;
import weblogic.xml.schema.model.XSDSimpleContentExtension;
import weblogic.xml.schema.model.XSDSimpleContentRestriction;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSimpleContentParser extends XSDNoValidContentParser {
  private static final boolean DEBUG = false;

  protected XSDSimpleContentParser(XSDParserBase parser) { super(parser); }
  /**
   * Assumes parent is an XSDSimpleContent, since both branches cast it. The event is only peeked,
   * so the start tag is still on the stream when parseSubElement reads the child. Events other
   * than start tags, such as text, are left untouched here.
   */
  protected boolean processNextElement(XSDObject parent,
                                    List prefixMappings,
                                    XSDSchema schema,
                                    XMLInputStream xis)
                              throws XMLStreamException, XSDException {
    XMLEvent event = xis.peek();
    if (event.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement)event;
      XMLName name = se.getName();
      if (SchemaTypes.RESTRICTION_ENAME.equals(name)) {
        XSDSimpleContentRestriction  restriction = new XSDSimpleContentRestriction();
        restriction.setParent(parent);
        // The child gets its parent link before its own content is parsed, and it is attached to
        // the parent only after parseSubElement returns.
        parseSubElement(parent, restriction, schema, xis, prefixMappings);
        ((XSDSimpleContent)parent).setRestriction(restriction);
      }
      else if (SchemaTypes.EXTENSION_ENAME.equals(name)) {
        XSDSimpleContentExtension extension = new XSDSimpleContentExtension();
        extension.setParent(parent);
        parseSubElement(parent, extension, schema, xis, prefixMappings);
        ((XSDSimpleContent)parent).setExtension(extension);
      }
      else {
        XSDObjectParser.handleInvalidElement(se);
      }
    } //end if
    // Returns false on every path, whatever the child was.
    return false;
  } //end processNextElement()
} //end XSDSimpleContentParser
