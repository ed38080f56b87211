/*
 * Parses the children of a restriction inside simpleContent: an inline simpleType, attributes,
 * attribute groups, an anyAttribute wildcard, and facets. Each recognised start tag becomes a new
 * model object that is parented, parsed through parseSubElement and then stored on the
 * XSDSimpleContentRestriction. Any other element name is treated as a facet, with FacetUtils
 * mapping the name to a facet code that XSDFacet.createXSDFacet turns into the facet object.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContentRestriction;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSimpleContentRestrictionParser extends XSDSimpleContentDerivationParser {
  private static final boolean DEBUG = false;
  protected XSDSimpleContentRestrictionParser(XSDParserBase parser) { super(parser); }
  protected boolean processNextElement(XSDObject parent,
                                    List prefixMappings,
                                    XSDSchema schema,
                                    XMLInputStream xis)
                              throws XMLStreamException, XSDException {
    XMLEvent event = xis.peek();
    if (event.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement)event;
      XMLName name = se.getName();
      // simpleType and anyAttribute are stored through set methods, while attributes, attribute
      // groups and facets go through add methods, one call per child in document order.
      if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(name)) {
        XSDSimpleType type = new XSDSimpleType();
        type.setParent(parent);
        parseSubElement(parent, type, schema, xis, prefixMappings);
        ((XSDSimpleContentRestriction)parent).setSimpleType(type);
      }
      else if (SchemaTypes.ATTRIBUTE_ENAME.equals(name)) {
        XSDAttribute attribute = new XSDAttribute();
        attribute.setParent(parent);
        parseSubElement(parent, attribute, schema, xis, prefixMappings);
        ((XSDSimpleContentRestriction)parent).addAttribute(attribute);
      }
      else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(name)) {
        XSDAttributeGroup attributeGroup = new XSDAttributeGroup();
        attributeGroup.setParent(parent);
        parseSubElement(parent, attributeGroup, schema, xis, prefixMappings);
        ((XSDSimpleContentRestriction)parent).addAttributeGroup(attributeGroup);
      }
      else if (SchemaTypes.ANY_ATTRIBUTE_ENAME.equals(name)) {
        XSDAnyAttribute anyAttribute = new XSDAnyAttribute();
        anyAttribute.setParent(parent);
        parseSubElement(parent, anyAttribute, schema, xis, prefixMappings);
        ((XSDSimpleContentRestriction)parent).setAnyAttribute(anyAttribute);
      }
      else { //must be a facet
        int facetType = FacetUtils.getFacetType(name);
        if (facetType < 0)
          XSDObjectParser.handleInvalidElement(se);
        // The facet code selects which facet object is created, and the facet is then parented and
        // parsed like the other children.
        XSDFacet facet = XSDFacet.createXSDFacet(facetType);
        facet.setParent(parent);
        parseSubElement(parent, facet, schema, xis, prefixMappings);
        ((XSDSimpleContentRestriction)parent).addFacet(facet);
      }
    } //end if
    // Always false, as in the other branches.
    return false;
  } //end processNextElement()
} //end XSDSimpleContentRestrictionParser
