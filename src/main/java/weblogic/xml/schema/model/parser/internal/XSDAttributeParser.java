/*
 * Fills an XSDAttribute. A nested simpleType child becomes its anonymous type, and
 * processAttribute maps ref and type to resolved QNames, fixed and default to a ValueConstraint,
 * and form and use to their enumerations. Other child elements and attribute names go to the
 * invalid handlers, and form or use values that the enumeration lookups do not recognise go to
 * handleInvalidAttributeValue.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.AttributeUses;
import weblogic.xml.schema.model.FormChoice;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.ValueConstraint;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an &lt;xsd:attribute&gt; element to an XSDAttribute
 * object.
 */
public class XSDAttributeParser extends XSDObjectParser {
    private static final boolean DEBUG = false;

    protected XSDAttributeParser(XSDParserBase parser) {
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

            if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(name)) {
                XSDSimpleType type = new XSDSimpleType();

                // The anonymous type is stored only after parseSubElement returns, and object must
                // be an XSDAttribute.
                type.setParent(object);
                parseSubElement(object, type, schemaObject, input,
                                prefixMappings);
                ((XSDAttribute) object).setAnonymousType(type);
            } else {
                handleInvalidElement(se);
            }
        }

        return false;
    }

    protected void processAttribute(Attribute a, XSDObject object,
                                    XSDSchema schemaObject, StartElement se)
                             throws XSDException {
        XMLName name = a.getName();
        String aname = name.getLocalName();
        String avalue = a.getValue();

        // ref and type both go through parseQName, so either one fails the same way when its
        // prefix has no namespace binding at this element.
        if ("ref".equals(aname)) {
            XMLName refname = ParserUtils.parseQName(avalue, object, se);

            ((XSDAttribute) object).setRef(refname);
        } else if ("type".equals(aname)) {
            XMLName typename = ParserUtils.parseQName(avalue, object, se);

            ((XSDAttribute) object).setType(typename);
        } else if ("fixed".equals(aname)) {
            // fixed and default both feed setValueConstraint, tagged FIXED or DEFAULT, with the
            // raw attribute text as the value.
            ValueConstraint vc =
                    new ValueConstraint(ValueConstraint.Type.FIXED, avalue);

            ((XSDAttribute) object).setValueConstraint(vc);
        } else if ("default".equals(aname)) {
            ValueConstraint vc =
                    new ValueConstraint(ValueConstraint.Type.DEFAULT, avalue);

            ((XSDAttribute) object).setValueConstraint(vc);
        } else if ("form".equals(aname)) {
            // fromXMLString returns null for text it does not map, and that null triggers the
            // invalid-value report; use is checked the same way below.
            FormChoice form = FormChoice.fromXMLString(avalue);

            if (form == null) {
                handleInvalidAttributeValue(se, a);
            }

            ((XSDAttribute) object).setForm(form);
        } else if ("use".equals(aname)) {
            AttributeUses use = AttributeUses.fromXMLString(avalue);

            if (use == null) {
                handleInvalidAttributeValue(se, a);
            }

            ((XSDAttribute) object).setUse(use);
        } else {
            handleInvalidAttribute(se, a);
        }
    }
}
