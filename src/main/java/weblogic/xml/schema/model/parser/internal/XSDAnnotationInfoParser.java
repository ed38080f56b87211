/*
 * Reads an annotation information element whole. Its attributes are checked first, then every
 * event of the element's substream is copied in order into the XSDAnnotationInfo, and finally the
 * outer stream skips the element. The content is kept as stream events rather than parsed into
 * model objects.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.XSDAnnotationInfo;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an annotation information element into an
 * <code>XSDAnnotationInfo</code> object
 */
public abstract class XSDAnnotationInfoParser extends XSDObjectParser {
    private static final boolean DEBUG = false;

    protected XSDAnnotationInfoParser(XSDParserBase parser) {
        super(parser);
    }

    public void parse(XSDObject object, XSDSchema schemaObject,
                      XMLInputStream input,
                      List prefixMappings)
               throws XMLStreamException, XSDException {
        // The next event must be the element's start, or the cast fails; peek does not consume it.
        StartElement se = (StartElement) input.peek();

        parseAttributes(object, se);

        XMLInputStream subStream = input.getSubStream();
        XMLEvent e;

        // The copy loop ends at the first null returned by next.
        for (e = subStream.next(); (e != null); e = subStream.next()) {
            ((XSDAnnotationInfo)object).addStreamElement(e);
        }

        input.skipElement();
    }

    protected void parseAttributes(XSDObject object, StartElement se)
                            throws XMLStreamException, XSDException {
        AttributeIterator ai = se.getAttributes();

        while (ai.hasNext()) {
            Attribute a = ai.next();
            XMLName name = a.getName();
            String aname = name.getLocalName();

            // Only the local name is compared, so a source attribute under any prefix is accepted.
            // Every other attribute is passed to handleInvalidAttribute.
            if ("source".equals(aname)) {
                ((XSDAnnotationInfo)object).setSource(a.getValue());
            } else {
                handleInvalidAttribute(se, a);
            }
        }
    }
}
