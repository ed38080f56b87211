package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The built-in simple ur-type, whose base type is itself.
 */
 
public class XSDUrSimpleType 
    extends XSDSimpleType 
{
    /**
     * Marked built-in, so getResolvedFacets never walks into this type.
     */
    XSDUrSimpleType() {
        super(SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME,true);
    }

    public XMLName getBaseType() { return getXMLName(); }

    public XSDAnyType 
    getBaseTypeObject() { return this; } 
}
