/*
 * Parses the children of a sequence, choice or all model group, called by XSDObjectParser.parse
 * once per pass after generic events and any annotation are dealt with. Each allowed child (nested
 * sequence, choice, all, element, group or any) gets a fresh model object whose parent is the
 * current group. That object is filled by a nested parse under the parser matching its type code
 * and then appended as a particle, so particles keep document order. Attributes beyond the common
 * ones are rejected by the inherited processAttribute.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDAny;
import weblogic.xml.schema.model.XSDChoice;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSequence;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * Parse elements into a XSDModelGroup.
 *
 */
public abstract class XSDModelGroupParser extends XSDNoValidContentParser
{

    private static final boolean DEBUG = false;

    /**
     * Construct a new XSDModelGroupParser.
     */
    protected XSDModelGroupParser(XSDParserBase parser) {
        super(parser);
    }

    protected boolean processNextElement(XSDObject current, List prefixMappings, XSDSchema schema,
            XMLInputStream xis)
            throws XMLStreamException, XSDException {

        XMLEvent xe = xis.peek();
        if (xe.getType() == XMLEvent.START_ELEMENT) {
            StartElement se = (StartElement) xe;
            XMLName name = se.getName();

            if(SchemaTypes.SEQUENCE_ENAME.equals(name)) {

                XSDSequence xs=new XSDSequence();
                xs.setParent(current);
                // The particle is added only after its nested parse has consumed its whole
                // subtree, including its end element.
                parseSubElement(current,xs,schema,xis,prefixMappings);
                ((XSDModelGroup) current)
                        .addParticle(xs);
            } else
            if(SchemaTypes.CHOICE_ENAME.equals(name)) {
                XSDChoice xc=new XSDChoice();
                xc.setParent(current);
                parseSubElement(current,xc,schema,xis,prefixMappings);
                ((XSDModelGroup) current)
                        .addParticle(xc);
            } else
            if(SchemaTypes.ALL_ENAME.equals(name)) {
                XSDAll xa=new XSDAll();
                xa.setParent(current);
                parseSubElement(current,xa,schema,xis,prefixMappings);
                ((XSDModelGroup) current)
                        .addParticle(xa);
            } else
            if(SchemaTypes.ELEMENT_ENAME.equals(name)) {
                XSDElement element=new XSDElement();
                element.setParent(current);
                parseSubElement(current,element,schema,xis,prefixMappings);

                ((XSDModelGroup) current).addParticle(element);
            } else
            if(SchemaTypes.GROUP_ENAME.equals(name)) {
                // A group child becomes an XSDModelGroupDefn particle; its own attributes and
                // content are handled by the parser chosen for that object's type code.
                XSDModelGroupDefn xeg=new XSDModelGroupDefn();
                xeg.setParent(current);
                parseSubElement(current,xeg,schema,xis,prefixMappings);

                ((XSDModelGroup) current)
                        .addParticle(xeg);
            } else
            if(SchemaTypes.ANY_ENAME.equals(name)) {
                XSDAny xany=new XSDAny();
                xany.setParent(current);
                parseSubElement(current,xany,schema,xis,prefixMappings);
                
                ((XSDModelGroup) current).addParticle(xany);
            } else
            {
                // Reached by any other start element, for example an attribute declaration, and
                // always throws; an annotation just before a child is taken by the base loop
                // before this method runs.
                handleInvalidElement(se);
            }
        }

        return false;
    }

}
