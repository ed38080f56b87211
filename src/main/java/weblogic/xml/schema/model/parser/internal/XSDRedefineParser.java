/*
 * Parses the children of a redefine element, which can be complexType, simpleType, group or
 * attributeGroup. Each child becomes a new model object parented to the redefine object, is filled
 * by parseSubElement and then added to it. Unlike top-level schema components, these get no target
 * namespace and are not checked for name conflicts. Any other child element goes to
 * handleInvalidElement.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDRedefine;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDRedefineParser
  extends XSDInclusionParser {

  private static final boolean DEBUG = false;

  protected XSDRedefineParser(XSDParserBase parser) {
    super(parser);
  }

  protected boolean processNextElement(XSDObject xsdObject,
    List prefixMappings, XSDSchema schema, XMLInputStream xmlStream)
    throws XMLStreamException, XSDException {
    // Only a START_ELEMENT is acted on; any other event is left alone and false is returned.
    XMLEvent e = xmlStream.peek();

    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement startElement = (StartElement) e;
      XMLName child = startElement.getName();
      // types
      if (SchemaTypes.COMPLEX_TYPE_ENAME.equals(child)) {
        XSDComplexType redefinedType = new XSDComplexType();
        redefinedType.setParent(xsdObject);
        // xsdObject is cast to XSDRedefine only after parseSubElement has run, so a wrong object
        // type fails after the child is parsed.
        parseSubElement(xsdObject, redefinedType, schema, xmlStream,
          prefixMappings);
        ((XSDRedefine) xsdObject).addType(redefinedType);
      }
      // simple type
      else if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(child)) {
        XSDSimpleType redefinedType = new XSDSimpleType();
        redefinedType.setParent(xsdObject);
        parseSubElement(xsdObject, redefinedType, schema, xmlStream,
          prefixMappings);
        ((XSDRedefine) xsdObject).addType(redefinedType);
      }
      // group
      else if (SchemaTypes.GROUP_ENAME.equals(child)) {
        XSDModelGroupDefn group = new XSDModelGroupDefn();
        group.setParent(xsdObject);
        parseSubElement(xsdObject, group, schema, xmlStream, prefixMappings);
        ((XSDRedefine) xsdObject).addModelGroupDefn(group);
      }
      // attribute group
      else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(child)) {
        XSDAttributeGroup attrGroup = new XSDAttributeGroup();
        attrGroup.setParent(xsdObject);
        parseSubElement(xsdObject, attrGroup, schema, xmlStream,
          prefixMappings);
        ((XSDRedefine) xsdObject).addAttributeGroup(attrGroup);
      }
      // no idea
      else {
        handleInvalidElement(startElement);
      }
    }
    // Returns false on every path, whether or not a child was parsed.
    return false;
  }
}
