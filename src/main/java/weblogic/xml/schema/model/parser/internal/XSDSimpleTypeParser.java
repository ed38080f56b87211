/*
 * Parses the derivation child of a simpleType: restriction, union or list. Each is created as its
 * model object, linked to the parent, parsed through parseSubElement with the same schema, stream
 * and prefix mappings, and then handed to the XSDSimpleType through the matching setter. Unknown
 * names go to handleInvalidElement, and non-start events are ignored.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDList;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDSimpleTypeRestriction;
import weblogic.xml.schema.model.XSDUnion;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSimpleTypeParser extends XSDNoValidContentParser {
  private static final boolean DEBUG = false;

  protected XSDSimpleTypeParser(XSDParserBase parser) { super(parser); }

  /**
   * parent must be an XSDSimpleType, because the casts in each branch depend on it. The peeked
   * start element is left on the stream for parseSubElement.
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
        XSDSimpleTypeRestriction restriction = new XSDSimpleTypeRestriction();
        restriction.setParent(parent);
        parseSubElement(parent, restriction, schema, xis, prefixMappings);
        ((XSDSimpleType)parent).setRestriction(restriction);
      }
      else if (SchemaTypes.UNION_ENAME.equals(name)) {
        XSDUnion union = new XSDUnion();
        union.setParent(parent);
        parseSubElement(parent, union, schema, xis, prefixMappings);
        ((XSDSimpleType)parent).setUnion(union);
      }
      else if (SchemaTypes.LIST_ENAME.equals(name)) {
        // A list child becomes an XSDList and is set on the type through setList only after its
        // own content has been parsed.
        XSDList list = new XSDList();
        list.setParent(parent);
        parseSubElement(parent, list, schema, xis, prefixMappings);
        ((XSDSimpleType)parent).setList(list);
      }
      else {
        XSDObjectParser.handleInvalidElement(se);
      }
    } //end if
    return false;
  } //end processNextElement()
} //end XSDSimpleTypeParser
