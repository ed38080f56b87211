/*
 * Parses the children of a simple-content extension. It accepts attribute, attributeGroup and
 * anyAttribute, each built as a new model object parented to the extension, filled by
 * parseSubElement and then attached to it. Attribute handling, such as base, comes from the
 * derivation superclass. Any other child element goes to handleInvalidElement.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContentExtension;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDSimpleContentExtensionParser
	extends XSDSimpleContentDerivationParser
{

	private static final boolean DEBUG = false;

	protected XSDSimpleContentExtensionParser(XSDParserBase parser) {
		super(parser);
	}

	protected boolean processNextElement(
		XSDObject xsdObj,
		List prefixMappings,
		XSDSchema schema,
		XMLInputStream xmlStream
	)
	throws XMLStreamException, XSDException {
		XMLEvent e = xmlStream.peek();
		// Events that are not start elements are ignored here and false is returned.
		if (e.getType() == XMLEvent.START_ELEMENT) {
			StartElement se = (StartElement) e;
			XMLName child = se.getName();

			// attribute
			if (SchemaTypes.ATTRIBUTE_ENAME.equals(child)) {
				XSDAttribute attr = new XSDAttribute();
				attr.setParent(xsdObj);
				// xsdObj is cast to XSDSimpleContentExtension only after the child has been
				// parsed.
				parseSubElement(xsdObj, attr, schema, xmlStream, prefixMappings);
				((XSDSimpleContentExtension)xsdObj).addAttribute(attr);
			}
			// attribute group
			else if (SchemaTypes.ATTRIBUTE_GROUP_ENAME.equals(child)) {
				XSDAttributeGroup xsdAttrGroup = new XSDAttributeGroup();
				xsdAttrGroup.setParent(xsdObj);
				parseSubElement(xsdObj, xsdAttrGroup, schema, xmlStream, prefixMappings);
				((XSDSimpleContentExtension)xsdObj).addAttributeGroup(xsdAttrGroup);
			}
			// anyAttribute
			else if (SchemaTypes.ANY_ATTRIBUTE_ENAME.equals(child)) {
				XSDAnyAttribute anyAttr = new XSDAnyAttribute();
				anyAttr.setParent(xsdObj);
				// anyAttribute is stored with setAnyAttribute, while attributes and attribute
				// groups are added with add methods.
				parseSubElement(xsdObj, anyAttr, schema, xmlStream, prefixMappings);
				((XSDSimpleContentExtension)xsdObj).setAnyAttribute(anyAttr);
			}
			// no idea
			else {
				handleInvalidElement(se);
			}
		}
		// Returns false on every path.
		return false;
	}
}
