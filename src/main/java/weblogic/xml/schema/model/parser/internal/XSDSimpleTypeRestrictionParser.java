/*
 * Parses a restriction inside a simpleType: its base attribute and its children, which are either
 * an inline simpleType or facets. Attributes and child elements arrive through two separate
 * callbacks, processAttribute and processNextElement, and both write into the same
 * XSDSimpleTypeRestriction passed as parent. Unlike the simpleContent restriction, it accepts no
 * attributes, attribute groups or wildcard as children.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDSimpleTypeRestriction;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSimpleTypeRestrictionParser extends XSDObjectParser {
  private static final boolean DEBUG = false;
  protected XSDSimpleTypeRestrictionParser(XSDParserBase parser) { super(parser); }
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
        ((XSDSimpleTypeRestriction)parent).setSimpleType(type);
      }
      else {
        int facetType = FacetUtils.getFacetType(name);
        if (facetType < 0)
          XSDObjectParser.handleInvalidElement(se);
        XSDFacet facet = XSDFacet.createXSDFacet(facetType);
        facet.setParent(parent);
        parseSubElement(parent, facet, schema, xis, prefixMappings);
        ((XSDSimpleTypeRestriction)parent).addFacet(facet);
      }
    } //end if
    return false;
  } //end processNextElement()
  /**
   * Only the base attribute is accepted; any other attribute, matched by local name with no
   * namespace check, goes to handleInvalidAttribute.
   */
  protected void processAttribute(Attribute att,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement parentTag)
                           throws XSDException {
    String localName = att.getName().getLocalName();
    if ("base".equals(localName)) {
      // The base value is a prefixed name such as xs:decimal; parseQName resolves it using the
      // parent object and the start tag, and the resolved name is stored as the base type.
      XMLName qname = ParserUtils.parseQName(att.getValue(), parent, parentTag);
      ((XSDSimpleTypeRestriction)parent).setBase(qname);
    }
    else
      XSDObjectParser.handleInvalidAttribute(parentTag, att);
  } //end processAttribute()
} //end XSDSimpleTypeRestrictionParser
