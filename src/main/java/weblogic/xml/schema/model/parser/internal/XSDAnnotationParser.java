/*
 * Handles the children of an annotation. Documentation and appinfo start elements each become
 * their model object, get their parent set, are parsed through parseSubElement and are added with
 * addAnnotationInfo in the order they appear. Any other start element goes to
 * handleInvalidElement, non-start events are ignored, and false is returned on every path.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDAppinfo;
import weblogic.xml.schema.model.XSDDocumentation;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * This class converts an &lt;xsd:annotation&gt; element to an
 * <code>XSDAnnotation</code> object.
 */
public class XSDAnnotationParser extends XSDNoValidContentParser {
    private static final boolean DEBUG = false;

    protected XSDAnnotationParser(XSDParserBase parser) {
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

            // parse appinfo/documentation elements
            if (SchemaTypes.DOCUMENTATION_ENAME.equals(name)) {
                XSDDocumentation doc = new XSDDocumentation();

                // Each entry is added only after parseSubElement returns, so an exception from the
                // nested parse leaves the annotation without it. The object must be an
                // XSDAnnotation for the cast.
                doc.setParent(object);
                parseSubElement(object, doc, schemaObject, input,
                                prefixMappings);
                ((XSDAnnotation) object).addAnnotationInfo(doc);
            } else if (SchemaTypes.APPINFO_ENAME.equals(name)) {
                XSDAppinfo appinfo = new XSDAppinfo();

                appinfo.setParent(object);
                parseSubElement(object, appinfo, schemaObject, input,
                                prefixMappings);
                ((XSDAnnotation) object).addAnnotationInfo(appinfo);
            } else {
                handleInvalidElement(se);
            }
        }

        return false;
    }
}
