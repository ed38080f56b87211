/*
 * Fills an XSDComplexContent. A restriction or extension child is parsed through parseSubElement
 * into its own model object and stored with the matching setter, and mixed is the only attribute
 * accepted. Other children and attributes go to the invalid handlers, and processNextElement
 * returns false on every path.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexContentExtension;
import weblogic.xml.schema.model.XSDComplexContentRestriction;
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
 * This class converts an &lt;xsd:complexContent &gt; element to an XSDComplexContent
 * object.
 */
public class XSDComplexContentParser extends XSDObjectParser {
    private static final boolean DEBUG = false;

    protected XSDComplexContentParser(XSDParserBase parser) {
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

            if (SchemaTypes.RESTRICTION_ENAME.equals(name)) {
                XSDComplexContentRestriction xsdRestriction =
                    new XSDComplexContentRestriction();

                // As in the extension branch, the parent link is set before the nested parse and
                // the result is stored only after it returns, so a failing parse stores nothing.
                // The object must be an XSDComplexContent.
                xsdRestriction.setParent(object);
                parseSubElement(object, xsdRestriction, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContent) object).setRestriction(xsdRestriction);
            } else if (SchemaTypes.EXTENSION_ENAME.equals(name)) {
                XSDComplexContentExtension xsdExtension =
                    new XSDComplexContentExtension();

                xsdExtension.setParent(object);
                parseSubElement(object, xsdExtension, schemaObject, input,
                                prefixMappings);
                ((XSDComplexContent) object).setExtension(xsdExtension);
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

        if ("mixed".equals(aname)) {
        	// getXSDBoolean maps true or 1 to TRUE and false or 0 to FALSE. Anything else, such as
        	// yes or True, gives null and is reported as an invalid attribute value.
        	Boolean value = ParserUtils.getXSDBoolean(a.getValue());
        	if (value == null) {
                handleInvalidAttributeValue(se, a);
            }
            ((XSDComplexContent) object).setMixed(value);
        } else {
            handleInvalidAttribute(se, a);
        }
    }
}
