/*
 * Drives the parsing of one schema element from an XMLInputStream into a model object, with
 * subclasses supplying the element-specific parts. parse applies pending prefix mappings, reads
 * the start element and routes each attribute first through processCommonAttribute, then
 * processAttribute. It then loops over the children: processGenericEvents skips filler and ends
 * the loop at the end element, processAnnotation takes an annotation, and processNextElement
 * handles other content. Nested elements go through parseSubElement, which swaps the active parser
 * on the shared XSDParserBase and restores it afterwards. The prefixMappings list is shared by all
 * nested parses and is emptied each time an object takes its mappings.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.Iterator;
import java.util.List;

import weblogic.utils.Debug;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDDocumentation;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDNamedObject;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDParticle;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParseException;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.ChangePrefixMapping;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.StartPrefixMapping;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * subParsers handle the xml annotation within a schema element
 */
public abstract class XSDObjectParser
{
    /**
     * Shared base that holds the active object parser and the current target namespace; all nested
     * parses use and change it.
     */
    private XSDParserBase parser;
    private static final boolean DEBUG=false;

    protected XSDObjectParser(XSDParserBase base) {
        this.parser = base;
    }

    /**
     * Fill in a single schema element from the input stream.
     * Handle namespace events (they want to be interspersed with
     * other events!)
     */
    public void parse(XSDObject xo, XSDSchema schema,
                              XMLInputStream xis, List prefixMappings)
        throws XMLStreamException, XSDException {

        // Mappings gathered before this start element belong to xo and are applied before any
        // attribute is read.
        processNamespaceEvents(prefixMappings,xo);

        // The stream must be positioned on the element's start; any other event ends parsing with
        // a parse exception.
        XMLEvent xe = xis.next();

        if (xe instanceof StartElement) {
            StartElement se = (StartElement) xe;

            try {
                for(AttributeIterator i = se.getAttributes(); i.hasNext();) {
                    Attribute next = i.next();
                    // Common attributes such as name, id, minOccurs, maxOccurs and foreign ones
                    // come first; the subclass sees only what is left.
                    boolean handled = processCommonAttribute(next ,se,xo,schema);
                    if (handled == false) {
                        // let the subclass, handle presumably nonschema attributes
                        processAttribute(next,xo,schema,se);
                    }
                }
            } catch(XSDParseException pe) {
                // The start element is attached for context unless the thrower already supplied
                // one, so nested errors keep their own element.
                if(pe.getElement()==null) {
                    pe.setElement(se);
                }
                throw pe;
            } catch(IllegalArgumentException e) {
                // Illegal argument errors from model setters are wrapped so callers only deal with
                // parse exceptions tied to this element.
                throw new XSDParseException(e.getMessage(),se);
            }
        } else {
            throw new XSDParseException("Expecting StartElement",xe);
        }        
        
        // Each pass skips filler, tries an annotation, then hands the next event to the subclass.
        // For example, for <sequence><annotation/><element/></sequence>, the first pass stops at
        // the annotation start, parses the annotation, and the subclass then parses the element.
        // The second pass consumes the end element and returns.
        for(xe = xis.peek(); xe!=null; xe = xis.peek()) {
            try{
                if(processGenericEvents(xe,prefixMappings,xis))
                    return;

                // deal with the annotation of the element

                if(!(xo instanceof XSDSchema)) {
                    processAnnotation(xo,prefixMappings,schema,xis);
                }

                if(processNextElement(xo,prefixMappings,schema,xis))
                    return;

            } catch(XSDException e) {
                throw e;
            }
        }
    }

    /**
     * relatively simple as processing there should be only one annotation per
     * element per state
     */
    private void processAnnotation(XSDObject current, List prefixMappings, XSDSchema schema,
             XMLInputStream xis) throws XMLStreamException, XSDException {

        // get the element
        XMLEvent xe=xis.peek();

        // processGenericEvents has just stopped on a content event, so anything other than a start
        // element here, such as the end of the document, is treated as an internal error.
        if(xe.getType()!=XMLEvent.START_ELEMENT)
            throw new weblogic.utils.AssertionError("unexpected element: "+xe);
        
        XMLName name = ((StartElement) xe).getName();

        // Only an annotation is consumed; any other start element stays in the stream for
        // processNextElement.
        if(SchemaTypes.ANNOTATION_ENAME.equals(name)) {
            XSDAnnotation xs=new XSDAnnotation();
            xs.setParent(current);
            parseSubElement(current,xs,schema,xis,prefixMappings);
            current.setAnnotation(xs);
        }
    }
    
    protected XSDParserBase getParser() {
        return parser;
    }


    /**
     * handle elements that are not the lowest level in our state stack
     * for example a complex stype may then process an xsd:group which is a different state that the xsd:schema
     */
    protected final void parseSubElement(XSDObject current, XSDObject sub,
            XSDSchema schema, XMLInputStream xis, List prefixMappings) throws XMLStreamException,
            XSDException {
        // The active parser is saved because setParserType replaces it on the shared base for the
        // child's type code.
        XSDObjectParser sp = parser.getXSDObjectParser();
        setParserType(sub);
        parser.getXSDObjectParser().parse(sub, schema, xis, prefixMappings);
        // Restoring it means anything that asks the base for the active parser after the child
        // returns gets the caller's parser again, even after deep nesting.
        parser.setXSDObjectParser(sp);
    }

    /**
     * Set the parser appropriate to the subelement.
     */
    private void setParserType(XSDObject xo) {
        getParser().setXSDObjectParserType(xo.getTypeCode());
    }

    /**
     * Consumes processing instructions, comments, whitespace and the document start, collecting
     * prefix mapping events into namespaces. It stops without consuming at the first other event
     * or at the end of the stream.
     */
    protected static void gatherNamespaceEvents(List namespaces,
            XSDObject current, XMLInputStream xis)
            throws XMLStreamException {

        for (XMLEvent xe = xis.peek(); xe != null; xe = xis.peek()) {
            int type = xe.getType();

            switch (type) {


                case XMLEvent.PROCESSING_INSTRUCTION:
                    xis.next();
                    break;

                case XMLEvent.COMMENT:
                case XMLEvent.SPACE:
                case XMLEvent.START_DOCUMENT:
                    xis.next();
                    break;

                case XMLEvent.START_PREFIX_MAPPING:
                case XMLEvent.CHANGE_PREFIX_MAPPING:
                    // grab prefix events b/c they affect name
                    namespaces.add(xis.next());

                    break;
                default:
                    return;
            }
        }
    }
    
    /**
     * override to handle next element
     * return true if stream is at end_element event of parent
     */
    protected boolean processNextElement(XSDObject current, List prefixMappings, XSDSchema schema,
            XMLInputStream xis)
            throws XMLStreamException, XSDException {

        // The default consumes and discards exactly one event, whatever it is, and never ends the
        // loop.
        xis.next();
        return false;
    }

    /**
     * skip events that carry no schema content and collect prefix mappings;
     * return true once the end of the current element is consumed
     */
     protected boolean processGenericEvents(XMLEvent xe1,List prefixMappings,XMLInputStream xis)
            throws XMLStreamException {

        boolean end=false;

        for (XMLEvent xe = xe1; xe != null; xe = xis.peek()) {
            int type = xe.getType();

            switch (type) {

                // end of the current element
                case XMLEvent.END_ELEMENT:
                   // The end element is consumed so the stream stands just past this element when
                   // parse returns to its caller.
                   xis.next();
                   return true;

                case XMLEvent.CHANGE_PREFIX_MAPPING:
                case XMLEvent.START_PREFIX_MAPPING:
                    // Mappings found here are kept for the next child's parse, which attaches them
                    // to that child.
                    prefixMappings.add(xis.next());
                    break;

                case XMLEvent.PROCESSING_INSTRUCTION:
                case XMLEvent.CHARACTER_DATA:
                case XMLEvent.COMMENT:
                case XMLEvent.SPACE:
                case XMLEvent.END_PREFIX_MAPPING:
                    xis.next();
                    break;

                default:
                    // A content event such as a start element is left unconsumed and false is
                    // returned; false is also returned when the stream runs out.
                    return end;
            }
        }
        
        return end;
    }

    /**
     * unknown attributes set here
     * override in child class
     */
    protected void processAttribute(Attribute a, XSDObject current,
            XSDSchema schema, StartElement parent) throws XSDException {

        // The default only prints a debug message; the attribute is dropped without an error.
        Debug.say("processAttribute for this=" + this+
                " UNIMP for att "+a);
    }

    /**
     * handle attributes common to all schema objects;
     * return true if the attribute was handled
     */
    protected boolean processCommonAttribute(Attribute a, StartElement parent,
            XSDObject current, XSDSchema schema) throws XSDException {

        boolean handled=false;
        XMLName name = a.getName();
        String local = name.getLocalName();
        String uri = name.getNamespaceUri();

        // An attribute in any namespace other than XML Schema is stored as an annotation
        // attribute, except xml:lang on a schema or documentation object, which stays unhandled so
        // the subclass can take it.
        if (uri != null && !"http://www.w3.org/2001/XMLSchema".equals(uri)) {
            // foreign attributes, except xml:lang on schema and documentation
            if ((!(current instanceof XSDSchema) && !(current instanceof XSDDocumentation))
                    || !SchemaTypes.XML_LANG.equals(name)) {
                current.addAnnotationAttribute(a);
                handled = true;
            } else {
                handled = false;
            }
        } else
        if ("name".equals(local)) {
            if (current instanceof XSDNamedObject) {
                fillName((XSDNamedObject) current, a.getValue());
                handled = true;
            } else {
                // The handle methods always throw, so a misplaced name attribute never reaches the
                // return below.
                handleInvalidAttribute(parent, a);
            }
        } else
        if ("id".equals(local)) {
            current.setID(a.getValue());
            handled = true;
        } else
        if ("minOccurs".equals(local)) {
            if (current instanceof XSDParticle) {
                // setMinOccurs reports a rejected value by returning false, which is turned into
                // an invalid value exception.
                if (ParserUtils.setMinOccurs((XSDParticle) current, a.getValue())) {
                    handled = true;
                } else {
                    handleInvalidAttributeValue(parent, a);
                }
            } else {
                handleInvalidAttribute(parent, a);
            }
        } else
        if ("maxOccurs".equals(local)) {
            if (current instanceof XSDParticle) {
                if (ParserUtils.setMaxOccurs((XSDParticle) current, a.getValue())) {
                    handled = true;
                } else {
                    handleInvalidAttributeValue(parent, a);
                }
            } else {
                handleInvalidAttribute(parent, a);
            }
        }
        // False for any other local name, for example ref or public, sends the attribute on to
        // processAttribute.
        return handled;
    }

    /**
     * setup namespace map , (define default NS) on current element
     */
    protected void processNamespaceEvents(List list, XSDObject current) {
        // Only start and change prefix mapping events are expected; anything else is an internal
        // error.
        for (Iterator i = list.iterator(); i.hasNext();) {
            XMLEvent xe = (XMLEvent) i.next();
            int type = xe.getType();

            String pre = null;
            String uri = null;
            
            switch (type) {
                
                case XMLEvent.START_PREFIX_MAPPING:
                {
                    StartPrefixMapping pm = (StartPrefixMapping) xe;
                    pre = pm.getPrefix();
                    uri = pm.getNamespaceUri();
                    break;
                }
                
                case XMLEvent.CHANGE_PREFIX_MAPPING:
                {
                    ChangePrefixMapping pm = (ChangePrefixMapping) xe;
                    pre = pm.getPrefix();
                    // A change mapping contributes its new namespace URI.
                    uri = pm.getNewNamespaceUri();
                    break;
                }
                
                default:
                    throw new weblogic.utils.AssertionError("unexpected event type "
                                    + xe.getClass());
            }
            
            current.addNamespace(pre,uri);
        }
        // Emptied so the mappings attach only to this object, not to its siblings.
        list.clear();
    }

    protected static void handleInvalidElement(StartElement parent)
            throws XSDParseException {
        // Each handle method always throws the exception ParserUtils builds, so callers never
        // continue past it.
        throw ParserUtils.createInvalidElementException(parent);
    }

    protected static void handleInvalidAttribute(StartElement parent,
            Attribute current)
            throws XSDParseException {
        
        throw ParserUtils.createInvalidAttributeException(parent, current);
    }

    protected static void handleInvalidAttributeValue(StartElement parent,
            Attribute current)
            throws XSDParseException {
        
        throw ParserUtils.createInvalidAttributeValueException(parent, current);
    }

    /**
     * Set the object's name, which must be an NCName, in the current target namespace.
     */
    private void fillName(XSDNamedObject obj,
            String thename) throws XSDException {

        // must be a ncname
        if ((thename.indexOf(':') > -1)) {
            throw new XSDParseException("name attribute must be NCName, not "
                    + thename);
        }

        obj.setXMLNameFromNCName(thename);
        // The namespace is the target namespace the shared base reports at this moment, not one
        // taken from the attribute.
        obj.setUri(getParser().getCurrentTargetNamespace());
    }
    
    private static String dump(XMLEvent xe) {
        // Builds a debug string with the event's class name, type code and text form.
        return xe.getClass().getName() + " type=" + xe.getType() + "):" + xe;
    }
}
