/*
 * Fills an XSDAttributeGroup from its element. processNextElement dispatches each peeked child
 * start element (attribute, nested attributeGroup or anyAttribute) to a new model object that gets
 * its parent set, is parsed through parseSubElement and is then attached to the group.
 * processAttribute accepts only a ref attribute, resolved as a QName. Unrecognised children and
 * attributes are passed to the invalid-element and invalid-attribute handlers.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an &lt;xsd:attributeGroup&gt; element to an
 * XSDAttributeGroup object.
 */
public class XSDAttributeGroupParser extends XSDObjectParser {
    private static final boolean DEBUG = false;

    protected XSDAttributeGroupParser(XSDParserBase parser) {
        super(parser);
    }

    protected boolean processNextElement(XSDObject object, List prefixMappings,
                                         XSDSchema schemaObject,
                                         XMLInputStream input)
                                  throws XMLStreamException, XSDException {
        XMLEvent e = input.peek();

        if (e.getType() == XMLEvent.START_ELEMENT) {
            StartElement se = (StartElement) e;
            XMLName name = se.getName();

            // parse nested attributes
            if (SchemaTypes.ATTRIBUTE_ENAME.equals(name)) {
                XSDAttribute xsdAttribute = new XSDAttribute();

                // A child is attached only after its parseSubElement call returns, so a failing
                // nested parse attaches nothing. Attribute and group children use add methods,
                // while anyAttribute goes through a set method.
                xsdAttribute.setParent(object);
                parseSubElement(object, xsdAttribute, schemaObject, input,
                                prefixMappings);
                ((XSDAttributeGroup) object).addAttribute(xsdAttribute);
            } else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(name)) {
                XSDAttributeGroup xsdAttributeGroup = new XSDAttributeGroup();

                xsdAttributeGroup.setParent(object);
                parseSubElement(object, xsdAttributeGroup, schemaObject, input,
                                prefixMappings);
                ((XSDAttributeGroup) object).addAttributeGroup(xsdAttributeGroup);
            } else if (SchemaTypes.ANY_ATTRIBUTE_ENAME.equals(name)) {
                XSDAnyAttribute xsdAnyAttribute = new XSDAnyAttribute();

                xsdAnyAttribute.setParent(object);
                parseSubElement(object, xsdAnyAttribute, schemaObject, input,
                                prefixMappings);
                ((XSDAttributeGroup) object).setAnyAttribute(xsdAnyAttribute);
            } else {
                handleInvalidElement(se);
            }
        }

        // The result is false on every path, whatever event was peeked.
        return false;
    }

    protected void processAttribute(Attribute a, XSDObject object,
                                    XSDSchema schemaObject, StartElement se)
                             throws XSDException {
        XMLName name = a.getName();
        String aname = name.getLocalName();

        // Only the local name is checked. The value must be a QName whose prefix is bound at this
        // element, or parseQName throws an XSDParseException naming the prefix.
        if ("ref".equals(aname)) {
            XMLName refname = ParserUtils.parseQName(a.getValue(), object, se);

            ((XSDAttributeGroup)object).setRef(refname);
        } else {
            handleInvalidAttribute(se, a);
        }
    }
}
