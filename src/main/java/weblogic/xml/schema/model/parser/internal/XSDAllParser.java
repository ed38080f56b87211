/*
 * Handles the children of an all group. Each peeked start element named element becomes an
 * XSDElement that gets its parent set, is parsed through parseSubElement and is then added to the
 * group as a particle. Any other start element goes to handleInvalidElement, events that are not
 * start elements are left alone, and the method returns false on every path.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an &lt;xsd:all&gt; element to an XSDAll object.
 */
public class XSDAllParser extends XSDNoValidContentParser {
    private static final boolean DEBUG = false;

    protected XSDAllParser(XSDParserBase parser) {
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

            // parse nested element
            if (SchemaTypes.ELEMENT_ENAME.equals(name)) {
                XSDElement xsdElement = new XSDElement();

                // The particle is added only after parseSubElement returns, so an exception from
                // the nested parse leaves the group without it. The cast requires object to be an
                // XSDModelGroup.
                xsdElement.setParent(object);
                parseSubElement(object, xsdElement, schemaObject, input,
                                prefixMappings);
                ((XSDModelGroup) object).addParticle(xsdElement);
            } else {
                handleInvalidElement(se);
            }
        }

        return false;
    }
}
