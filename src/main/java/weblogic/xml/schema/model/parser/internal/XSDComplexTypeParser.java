/*
 * Builds an XSDComplexType from the child elements and attributes of a complexType element.
 * processNextElement looks at the next stream event and, for a recognised child element, creates
 * the matching model object. It sets the object's parent, hands it to parseSubElement, then
 * attaches it to the type through the matching setter. processAttribute turns mixed, abstract,
 * block and final into typed values on the same object. Both methods cast parent to
 * XSDComplexType, so they must only be given one.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.DerivationSet;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAll;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDChoice;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSequence;
import weblogic.xml.schema.model.XSDSimpleContent;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDComplexTypeParser extends XSDObjectParser {

  private static final boolean DEBUG = false;


  protected XSDComplexTypeParser(XSDParserBase base) {
    super(base);
  }


  // *** Parser template methods ***

  protected boolean processNextElement(XSDObject parent,
                                       List prefixMappings,
                                       XSDSchema schema,
                                       XMLInputStream in)
          throws XMLStreamException, XSDException {
    // peek reads the next event without taking it, so the start element is still in the stream
    // when parseSubElement is called.
    XMLEvent e = in.peek();
    // Events other than a start element are left alone, and the method just returns false.
    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement) e;
      XMLName name = se.getName();
      // sequence, choice, all and group all end in setContentModel, so each of them fills the same
      // content-model slot of the type.
      if (SchemaTypes.SEQUENCE_ENAME.equals(name)) {
        XSDSequence obj = new XSDSequence();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setContentModel(obj);
      } else if (SchemaTypes.CHOICE_ENAME.equals(name)) {
        XSDChoice obj = new XSDChoice();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setContentModel(obj);
      } else if (SchemaTypes.ALL_ENAME.equals(name)) {
        XSDAll obj = new XSDAll();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setContentModel(obj);
      } else if (SchemaTypes.GROUP_ENAME.equals(name)) {
        XSDModelGroupDefn obj = new XSDModelGroupDefn();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setContentModel(obj);
      } else if (SchemaTypes.SIMPLE_CONTENT_ENAME.equals(name)) {
        // simpleContent and complexContent each have their own setter, separate from the content
        // model set by the branches above.
        XSDSimpleContent obj = new XSDSimpleContent();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setSimpleContent(obj);
      } else if (SchemaTypes.COMPLEX_CONTENT_ENAME.equals(name)) {
        XSDComplexContent obj = new XSDComplexContent();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setComplexContent(obj);
      } else if (SchemaTypes.ATTRIBUTE_ENAME.equals(name)) {
        // attribute and attributeGroup both go through addAttribute, while anyAttribute below uses
        // its own setter.
        XSDAttribute obj = new XSDAttribute();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).addAttribute(obj);
      } else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(name)) {
        XSDAttributeGroup obj = new XSDAttributeGroup();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).addAttribute(obj);
      } else if (SchemaTypes.ANY_ATTRIBUTE_ENAME.equals(name)) {
        XSDAnyAttribute obj = new XSDAnyAttribute();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDComplexType)parent).setAnyAttribute(obj);
      } else {
        // Any other element name is passed to handleInvalidElement with its start event.
        handleInvalidElement(se);
      }
    }

    // Returns false on every branch, including for non-start events.
    return false;
  }

  /**
   * Maps one attribute of the complexType start element onto the type; e is the start element
   * given to the error handlers.
   */
  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    // Attributes are matched by local name alone, so any prefix on the attribute name is not
    // consulted.
    String localName = a.getName().getLocalName();
    String value = a.getValue();
    if ("mixed".equals(localName)) {
      // getXSDBoolean returns null for text it cannot read as an XSD boolean, and that case is
      // sent to handleInvalidAttributeValue before the setter call.
      Boolean b = ParserUtils.getXSDBoolean(value);
      if (b == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDComplexType)parent).setMixed(b);
    } else if ("abstract".equals(localName)) {
      Boolean b = ParserUtils.getXSDBoolean(value);
      if (b == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDComplexType)parent).setAbstract(b);
    } else if ("block".equals(localName)) {
      // block and final are both parsed with DerivationSet.fromXMLString, where a null result
      // marks a value it could not read.
      DerivationSet set = DerivationSet.fromXMLString(value);
      if (set == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDComplexType)parent).setBlock(set);
    } else if ("final".equals(localName)) {
      DerivationSet set = DerivationSet.fromXMLString(value);
      if (set == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDComplexType)parent).setFinal(set);
    } else {
      // Any attribute name other than these four goes to handleInvalidAttribute.
      handleInvalidAttribute(e, a);
    }
  }

}
