/*
 * Parses a union in a simple type, which can name member types in its memberTypes attribute and
 * define further members as inline simpleType children. Named members are stored as qualified
 * names through addMemberType, and inline ones as XSDSimpleType objects through addUnionType, so
 * the XSDUnion keeps both kinds separately.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDUnion;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.util.WhitespaceUtils;

public class XSDUnionParser extends XSDObjectParser {
  private static final boolean DEBUG = false;

  protected XSDUnionParser(XSDParserBase parser) { super(parser); }
  /**
   * Only simpleType children are accepted; each is parsed in full before it is added, and any
   * other element name goes to handleInvalidElement.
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
      if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(name)) {
        XSDSimpleType type = new XSDSimpleType();
        type.setParent(parent);
        parseSubElement(parent, type, schema, xis, prefixMappings);
        ((XSDUnion)parent).addUnionType(type);
      }
      else {
        XSDObjectParser.handleInvalidElement(se);
      }
    } //end if
    return false;
  } //end processNextElement()
  protected void processAttribute(Attribute att,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement parentTag)
                           throws XSDException {
    String localName = att.getName().getLocalName();
    if ("memberTypes".equals(localName)) {
      // memberTypes is a whitespace-separated list of names; for example "xs:int  xs:string"
      // splits into two tokens, each resolved to a qualified name and added in the order written.
      List members = WhitespaceUtils.splitOnXMLWhiteSpace(att.getValue());
      Iterator it = members.iterator();
      while (it.hasNext()) {
        String member = (String)it.next();
        // Each token is resolved with the same parent and start tag that a restriction uses for
        // its base, so prefixes are read from this union element.
        XMLName qname = ParserUtils.parseQName(member, parent, parentTag);
        ((XSDUnion)parent).addMemberType(qname);
      }
    }
    else
      XSDObjectParser.handleInvalidAttribute(parentTag, att);
  } //end processAttribute()
} //end XSDUnionParser
