/*
 * Parses the schema element itself: its attributes set schema-wide defaults, and its children
 * become top-level components. Named components (element, complexType, simpleType, group,
 * attribute, attributeGroup) take the parser's current target namespace and are filled by
 * parseSubElement. Each is then looked up by name in the schema, and an earlier entry makes
 * parsing fail. A targetNamespace attribute updates both the schema and the shared current
 * namespace. Include, import and redefine are stored as inclusions without a namespace or a
 * conflict check. Notations get the namespace but no check, and annotations get neither.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.BlockSet;
import weblogic.xml.schema.model.DerivationSet;
import weblogic.xml.schema.model.FormChoice;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDImport;
import weblogic.xml.schema.model.XSDInclude;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDNamedObject;
import weblogic.xml.schema.model.XSDNotation;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDRedefine;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.parser.XSDParseException;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSchemaParser
  extends XSDObjectParser {

  private static final boolean DEBUG = false;

  protected XSDSchemaParser(XSDParserBase parser) {
    super(parser);
  }


  protected boolean processNextElement(XSDObject xsdObject,
    List prefixMappings, XSDSchema schema, XMLInputStream xmlStream)
    throws XMLStreamException, XSDException {
    
    // Only START_ELEMENT events are dispatched; other events fall through to return false.
    XMLEvent e = xmlStream.peek();
    
    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement startElement = (StartElement) e;
      XMLName child = startElement.getName();
      // Read once per child, so components take whatever namespace was last stored through
      // setCurrentTargetNamespace.
      String currentTargetNamespace = getParser().getCurrentTargetNamespace();
      
      // element
      if (SchemaTypes.ELEMENT_ENAME.equals(child)) {
        XSDElement element = new XSDElement();
        element.setParent(xsdObject);
        element.setTargetNamespace(currentTargetNamespace);    
        parseSubElement(xsdObject, element, schema, xmlStream, prefixMappings);
        // The lookup happens after parsing because the name comes from the child's own attributes,
        // and after the namespace was set so the full name matches.
        XSDElement xsdElement = schema.getElement(element.getXMLName());
        checkNameConflict(xsdElement, startElement); // throws XSDParseException
        schema.addElement(element);
      }
      // complex type
      else if (SchemaTypes.COMPLEX_TYPE_ENAME.equals(child)) {
        XSDComplexType complexType = new XSDComplexType();
        complexType.setParent(xsdObject);
        complexType.setTargetNamespace(currentTargetNamespace);        
        parseSubElement(xsdObject, complexType, schema, xmlStream,
          prefixMappings);
        // Complex and simple types share one lookup. A complexType "T" followed by a simpleType
        // "T" is therefore rejected, because getType finds the first one.
        XSDNamedObject xsdCType = schema.getType(complexType.getXMLName());
        checkNameConflict(xsdCType, startElement); // throws XSDParseException
        schema.addType(complexType);
      }
      // simple type
      else if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(child)) {
        XSDSimpleType simpleType = new XSDSimpleType();
        simpleType.setParent(xsdObject);
        simpleType.setTargetNamespace(currentTargetNamespace);
        parseSubElement(xsdObject, simpleType, schema, xmlStream,
          prefixMappings);
        XSDNamedObject xsdSimpleType = schema.getType(simpleType.getXMLName());
        checkNameConflict(xsdSimpleType, startElement); // throws XSDParseException
        schema.addType(simpleType);
      }
      // group
      else if (SchemaTypes.GROUP_ENAME.equals(child)) {
        XSDModelGroupDefn group = new XSDModelGroupDefn();
        group.setParent(xsdObject);
        group.setTargetNamespace(currentTargetNamespace);
        parseSubElement(xsdObject, group, schema, xmlStream, prefixMappings);
        XSDModelGroupDefn xsdModelGroupDefn = schema.getModelGroupDefn(group.getXMLName());
        checkNameConflict(xsdModelGroupDefn, startElement);
        schema.addModelGroupDefn(group);
      }
      // attribute
      else if (SchemaTypes.ATTRIBUTE_ENAME.equals(child)) {
        XSDAttribute attribute = new XSDAttribute();
        attribute.setParent(xsdObject);
        attribute.setTargetNamespace(currentTargetNamespace);
        parseSubElement(xsdObject, attribute, schema, xmlStream, prefixMappings);
        XSDAttribute xsdAttr = schema.getAttribute(attribute.getXMLName());
        checkNameConflict(xsdAttr, startElement);
        schema.addAttribute(attribute);
      }
      // attribute group
      else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(child)) {
        XSDAttributeGroup attrGroup = new XSDAttributeGroup();
        attrGroup.setParent(xsdObject);
        attrGroup.setTargetNamespace(currentTargetNamespace);
        parseSubElement(xsdObject, attrGroup, schema, xmlStream, prefixMappings);
        XSDAttributeGroup xsdAttrGroup = schema.getAttributeGroup(attrGroup.getXMLName());
        checkNameConflict(xsdAttrGroup, startElement);
        schema.addAttributeGroup(attrGroup);
      }
      // include
      else if (SchemaTypes.INCLUDE_ENAME.equals(child)) {
        XSDInclude inclusion = new XSDInclude();
        inclusion.setParent(xsdObject);
        // Inclusions take no target namespace and may repeat.
        parseSubElement(xsdObject, inclusion, schema, xmlStream, prefixMappings);
        schema.addInclusion(inclusion);
      }
      // import
      else if (SchemaTypes.IMPORT_ENAME.equals(child)) {
        XSDImport inclusion = new XSDImport();
        inclusion.setParent(xsdObject);
        parseSubElement(xsdObject, inclusion, schema, xmlStream, prefixMappings);
        schema.addInclusion(inclusion);
      }
      // redefine
      else if (SchemaTypes.REDEFINE_ENAME.equals(child)) {
        XSDRedefine inclusion = new XSDRedefine();
        inclusion.setParent(xsdObject);
        parseSubElement(xsdObject, inclusion, schema, xmlStream, prefixMappings);
        schema.addInclusion( inclusion );
      }
      // notation
      else if (SchemaTypes.NOTATION_ENAME.equals(child)) {
        XSDNotation notation = new XSDNotation();
        notation.setParent(xsdObject);
        notation.setTargetNamespace(currentTargetNamespace);
        parseSubElement(xsdObject, notation, schema, xmlStream, prefixMappings);
        // Notations take the namespace but are not checked for duplicate names.
        schema.addNotation( notation );
      }
      // annotation
      else if (SchemaTypes.ANNOTATION_ENAME.equals(child)) {
        XSDAnnotation annotation = new XSDAnnotation();
        annotation.setParent(xsdObject);
        parseSubElement(xsdObject, annotation, schema, xmlStream, prefixMappings);
        schema.addAnnotation(annotation);
      }
      else {
        handleInvalidElement(startElement);
      }
    }
    return false;
  }

  /**
   * A null lookup result means the name is free; otherwise parsing stops with an XSDParseException
   * tied to the new child's start event.
   */
  private static void checkNameConflict(XSDNamedObject xsdObj, XMLEvent ev)
    throws XSDParseException {
    if (xsdObj != null) { // not null => name conflict
      String m = getDuplicateErrorMessage(xsdObj);
      throw new XSDParseException(m, ev);
    }
  }

  /**
   * If the earlier object's element local name is "complexType" and its qualified name is "tns:T",
   * this returns: name conflicts with complexType "tns:T".
   */
  private static String getDuplicateErrorMessage(XSDNamedObject xsdObj) {
    String prevElementName = xsdObj.getXMLElementName().getLocalName();
    String expandedName = xsdObj.getXMLName().getQualifiedName();
    return "name conflicts with " + prevElementName + " \"" + expandedName + "\"";
  }

  protected void processAttribute(Attribute attribute, XSDObject schemaObject,
    XSDSchema schema, StartElement startElement)
    throws XSDException {
    // Every attribute is matched on local name alone, except xml:lang, which is compared as a full
    // name including its namespace.
    XMLName name = attribute.getName();
    String localName = name.getLocalName();
    String value = attribute.getValue();

    // target namespace
    if ("targetNamespace".equals(localName)) {
      // This is set on the schema parameter, while the other attributes are cast from
      // schemaObject. The top-level parse passes the same object as both.
      schema.setTargetNamespace(value);
      // Later top-level children read this value, so it only reaches them once this attribute has
      // been processed.
      getParser().setCurrentTargetNamespace(value);      
    }
    // attribute form
    else if ("attributeFormDefault".equals(localName)) {
      FormChoice formChoice = FormChoice.fromXMLString(value);
      if (null == formChoice) {
        // An unrecognised form value is reported here; the setter below is reached with null only
        // if handleInvalidAttributeValue returns.
        handleInvalidAttributeValue(startElement, attribute);
      }
      ((XSDSchema) schemaObject).setAttributeFormDefault(formChoice);
    }
    // element form
    else if ("elementFormDefault".equals(localName)) {
      FormChoice formChoice = FormChoice.fromXMLString(value);
      if (null == formChoice) {
        handleInvalidAttributeValue(startElement, attribute);
      }
      ((XSDSchema) schemaObject).setElementFormDefault(formChoice);
    }
    //language
    else if (SchemaTypes.XML_LANG.equals(name)) {
      ((XSDSchema) schemaObject).setLanguage(value);
    }
    // version
    else if ("version".equals(localName)) {
      ((XSDSchema) schemaObject).setVersion(value);
    }
    // final default
    else if ("finalDefault".equals(localName)) {
      // The value is parsed into a DerivationSet, and null means it was not recognised.
      DerivationSet final_defaults = DerivationSet.fromXMLString(value);
      if (null == final_defaults) {
        handleInvalidAttributeValue(startElement, attribute);
      }
      ((XSDSchema) schemaObject).setFinalDefault(final_defaults);
    }
    // block default
    else if ("blockDefault".equals(localName)) {
      BlockSet block = BlockSet.fromXMLString(value);
      if (null == block) {
        handleInvalidAttributeValue(startElement, attribute);
      }
      ((XSDSchema) schemaObject).setBlockDefault(block);
    }
    // no idea
    else {
      // Any other attribute on the schema element, including an unknown local name in any
      // namespace, is reported as invalid.
      handleInvalidAttribute(startElement, attribute);
    }
  }
}
