/*
 * Base for parsers whose element may carry only the common attributes and an annotation: every
 * other attribute and every other child element raises a parse exception.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Parse elements that allow no child elements and no own attributes.
 *
 */
public abstract class XSDNoValidContentParser extends XSDObjectParser
{

    private static final boolean DEBUG = false;

    /**
     * Construct a new XSDNoValidContentParser.
     */
    protected XSDNoValidContentParser(XSDParserBase parser) {
        super(parser);
    }

    protected boolean processNextElement(XSDObject current, List prefixMappings, XSDSchema schema,
            XMLInputStream xis)
            throws XMLStreamException, XSDException {

        // any child start element is an error
        XMLEvent xe = xis.peek();
        // An annotation child has already been consumed by the base loop, so any start element
        // seen here is disallowed content.
        if (xe.getType() == XMLEvent.START_ELEMENT) {
            StartElement se = (StartElement) xe;
            handleInvalidElement(se);
        }

        return false;
    }

    protected void processAttribute(Attribute a,
            XSDObject current, XSDSchema schema,
            StartElement parent) throws XSDException {

        // Only attributes that processCommonAttribute left unhandled arrive here.
        handleInvalidAttribute(parent, a);
    }

}
