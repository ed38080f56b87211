/*
 * Builds the anyType instance as mixed and not abstract. Its overrides report it as built-in,
 * mixed, a restriction and not an extension, and name itself as its own base.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The built-in complex ur-type, named xsd:anyType, whose base type is itself.
 */
 
public class XSDUrComplexType 
    extends XSDComplexType
{
  
    XSDUrComplexType() {
        super(SchemaTypes.XSD_ANY_TYPE_ENAME);
        setMixed(true);
        setAbstract(false);
    }

    public XMLName getBaseType() { return getXMLName(); }


    public XSDAnyType getBaseTypeObject() { return this; }    
    public boolean isBuiltin() { return true; }
    /**
     * Answers TRUE whatever setMixed is later given, which matches the setMixed(true) call in the
     * constructor.
     */
    public Boolean isMixed() { return Boolean.TRUE; }
    public boolean isExtension() { return false; } 
    public boolean isRestriction() { return true; }

}
