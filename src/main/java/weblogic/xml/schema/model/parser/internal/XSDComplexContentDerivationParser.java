/*
 * Shared parsing for the derivation elements inside complex content. processNextElement routes
 * each peeked child start element: sequence, choice, all and group become the content model
 * through one setter, attribute and attributeGroup are added, and anyAttribute is set. Every child
 * gets its parent set, is parsed through parseSubElement and is attached only after that parse
 * returns. processAttribute accepts only base, resolved as a QName against the element's namespace
 * bindings, and anything else goes to the invalid-element or invalid-attribute handler.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDChoice;
import weblogic.xml.schema.model.XSDComplexContentDerivation;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSequence;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an XSDComplexContentDerivation type element object to an
 * XSDComplexContentDerivation object.
 */
public abstract class XSDComplexContentDerivationParser extends XSDObjectParser {
    private static final boolean DEBUG = false;

    protected XSDComplexContentDerivationParser(XSDParserBase parser) {
        super(parser);
    }

    protected boolean processNextElement(XSDObject object,
                                         List prefixMappings,
                                         XSDSchema schemaObject,
                                         XMLInputStream input)
                                  throws XMLStreamException, XSDException {
        XMLEvent e = input.peek();

        if (e.getType() == XMLEvent.START_ELEMENT) {
            StartElement se = (StartElement) e;
            XMLName name = se.getName();

            // parse nested group elements, attributes and attribute groups
            if (SchemaTypes.SEQUENCE_ENAME.equals(name)) {
                // All four content-model kinds call setContentModel, so when several appear, which
                // one stays stored depends on that setter.
                XSDSequence seq = new XSDSequence();

                seq.setParent(object);
                parseSubElement(object, seq, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).setContentModel(seq);
            } else if (SchemaTypes.CHOICE_ENAME.equals(name)) {
                XSDChoice choice = new XSDChoice();

                choice.setParent(object);
                parseSubElement(object, choice, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).setContentModel(choice);
            } else if (SchemaTypes.ALL_ENAME.equals(name)) {
                XSDAll all = new XSDAll();

                all.setParent(object);
                parseSubElement(object, all, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).setContentModel(all);
            } else if (SchemaTypes.GROUP_ENAME.equals(name)) {
                XSDModelGroupDefn group = new XSDModelGroupDefn();

                group.setParent(object);
                parseSubElement(object, group, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).setContentModel(group);
            } else if (SchemaTypes.ATTRIBUTE_ENAME.equals(name)) {
                XSDAttribute attribute = new XSDAttribute();

                // Attributes and attribute groups use add methods, called once per child in
                // document order. anyAttribute below uses a set method instead.
                attribute.setParent(object);
                parseSubElement(object, attribute, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).addAttribute(attribute);
            } else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(name)) {
                XSDAttributeGroup attributeGroup = new XSDAttributeGroup();

                attributeGroup.setParent(object);
                parseSubElement(object, attributeGroup, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).addAttributeGroup(attributeGroup);
            } else if (SchemaTypes.ANY_ATTRIBUTE_ENAME.equals(name)) {
                XSDAnyAttribute anyAttribute = new XSDAnyAttribute();

                anyAttribute.setParent(object);
                parseSubElement(object, anyAttribute, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContentDerivation) object).setAnyAttribute(anyAttribute);
            } else {
                handleInvalidElement(se);
            }
        }

        // False is returned on every path, including when the peeked event is not a start element.
        return false;
    }

    protected void processAttribute(Attribute a, XSDObject object,
                                    XSDSchema schemaObject, StartElement se)
                             throws XSDException {
        XMLName name = a.getName();
        String aname = name.getLocalName();

        // The base value must be a QName whose prefix is declared in scope here. For example,
        // xsd:anyType with xsd bound resolves to that namespace, while an undeclared prefix makes
        // parseQName throw.
        if ("base".equals(aname)) {
            XMLName baseName = ParserUtils.parseQName(a.getValue(), object, se);

            ((XSDComplexContentDerivation) object).setBase(baseName);
        } else {
            handleInvalidAttribute(se, a);
        }
    }
}
