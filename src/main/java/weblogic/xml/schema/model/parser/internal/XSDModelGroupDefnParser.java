/*
 * Fills an XSDModelGroupDefn from a group element on the stream, plugging into the generic loop in
 * XSDObjectParser.parse. That loop handles the common attributes and a leading annotation, then
 * calls processAttribute for each remaining attribute and processNextElement once per pass over
 * the child events. A ref attribute becomes a resolved qualified name. A sequence, choice or all
 * child is parsed recursively through parseSubElement and stored as the content model, and any
 * other attribute or child element raises a parse exception.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDChoice;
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
 * Parse elements into a XSDModelGroupDefn.
 *
 */
public class XSDModelGroupDefnParser extends XSDObjectParser
{

    private static final boolean DEBUG = false;

    /**
     * Construct a new XSDModelGroupDefnParser.
     */
    protected XSDModelGroupDefnParser(XSDParserBase parser) {
        super(parser);
    }

    protected boolean processNextElement(XSDObject current, List prefixMappings, XSDSchema schema,
            XMLInputStream xis)
            throws XMLStreamException, XSDException {

        // Peeking leaves the child start element in the stream, because the nested parse reads it
        // itself with next(); non-element events are left for the base loop to skip.
        XMLEvent xe = xis.peek();
        if (xe.getType() == XMLEvent.START_ELEMENT) {
            StartElement se = (StartElement) xe;
            XMLName name = se.getName();

            if(SchemaTypes.SEQUENCE_ENAME.equals(name)) {

                XSDSequence xs=new XSDSequence();
                xs.setParent(current);
                // The nested parse returns only after consuming the sequence's end element, so the
                // content model is set once the whole subtree is built.
                parseSubElement(current,xs,schema,xis,prefixMappings);
                ((XSDModelGroupDefn)current).setContentModel(xs);
            } else
            if(SchemaTypes.CHOICE_ENAME.equals(name)) {
                XSDChoice xc=new XSDChoice();
                xc.setParent(current);
                parseSubElement(current,xc,schema,xis,prefixMappings);
                ((XSDModelGroupDefn) current)
                        .setContentModel(xc);
            } else
            if(SchemaTypes.ALL_ENAME.equals(name)) {
                XSDAll xa=new XSDAll();
                xa.setParent(current);
                parseSubElement(current,xa,schema,xis,prefixMappings);
                ((XSDModelGroupDefn) current)
                        .setContentModel(xa);
            } else
            {
                handleInvalidElement(se);
            }
        }

        return false;
    }

    protected void processAttribute(Attribute a,
            XSDObject current, XSDSchema schema,
            StartElement parent) throws XSDException {
        XMLName name = a.getName();
        if ("ref".equals(name.getLocalName())) {
            // The value is a qualified name; ParserUtils.parseQName turns it into an XMLName with
            // the current object and the start element as context.
            XMLName refName = ParserUtils.parseQName(a.getValue(), current,
                    parent);
            ((XSDModelGroupDefn) current).setRef(refName);    
        } else {
            // Reached only by attributes that processCommonAttribute did not handle, and always
            // throws.
            handleInvalidAttribute(parent, a);
        }
    }
}
