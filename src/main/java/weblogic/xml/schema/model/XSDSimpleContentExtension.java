package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
* XSDSimpleContentExtension is a derivation of an extension from a simple type, to be used in the context of a simpleContent.
* It contains the following:
*
* <ul>
* <li> the simple type of the base we are derived from (inherited from XSDSimpleContentDerivation)</li>
* <li> attribute and attributeGroup declarations (inherited from XSDSimpleContentDerivation)</li>
* <li> anyAttribute (to allow other attributes not mentioned, inherited from XSDSimpleContentDerivation)</li>
* </ul>
*
* declared with parent XSDSimpleContentDerivation. The corresponding construct in XML Schema is declared <a
* href="http://www.w3.org/XML/2000/04/schema-hml-Schema/structures.html#element-simpleContent">here</a>.
*/
public class XSDSimpleContentExtension extends XSDSimpleContentDerivation implements Cloneable
{
    private final static boolean DEBUG = false;

    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        // Type code 24 is what XSDSimpleContent.isExtension compares against.
        return 24;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.EXTENSION_ENAME;
    }

    //////////////////////////////////
    //// End of overrides from XSDObject
    //////////////////////////////////

    public Object clone() {
        // This adds no copying of its own; all sharing is decided by the parent class's clone.
        return super.clone();
    }

}
