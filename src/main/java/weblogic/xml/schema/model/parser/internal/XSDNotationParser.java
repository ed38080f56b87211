/*
 * Fills an XSDNotation from a notation element, copying its public and system attributes; children
 * other than an annotation are rejected by the inherited element check.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDNotation;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * Parse elements into a XSDNotation.
 *
 */
public class XSDNotationParser extends XSDNoValidContentParser
{

    private static final boolean DEBUG = false;

    /**
     * Construct a new XSDNotationParser.
     */
    protected XSDNotationParser(XSDParserBase parser) {
        super(parser);
    }

    protected void processAttribute(Attribute a,
            XSDObject current, XSDSchema schema,
            StartElement parent) throws XSDException {
        XMLName name = a.getName();
        String local = name.getLocalName();
        // Matching on the local name is enough here because foreign-namespace attributes were
        // already turned into annotation attributes by processCommonAttribute.
        if ("public".equals(local)) {
            ((XSDNotation) current).setPublic(a.getValue());
        }
        else
        if ("system".equals(local)) {
            ((XSDNotation) current).setSystem(a.getValue());
        } else {
            handleInvalidAttribute(parent, a);
        }
    }
}
