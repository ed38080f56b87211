/*
 * Represents an enumeration facet. It reports ENUMERATION as its facet type and uses the
 * enumeration element name both as its schema tag and as its facet element.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDEnumerationFacet extends XSDFacet implements Cloneable {

    protected XMLName getXSDTypeName() {
        return SchemaTypes.ENUMERATION_ENAME;
    }
    
    public int getFacetType() {
        return ENUMERATION;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.ENUMERATION_ENAME;
    }

    public Object clone() {
        return super.clone();
    }
}
