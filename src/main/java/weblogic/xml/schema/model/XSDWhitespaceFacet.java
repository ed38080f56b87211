/*
 * Models a whiteSpace facet whose value must be the name of one of the three WhitespaceFacetType
 * constants. setValue maps the string to the matching constant and only then hands it to the
 * superclass.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDWhitespaceFacet extends XSDFacet implements Cloneable {

    WhitespaceFacetType whitespaceType;

    protected XMLName getXSDTypeName() {
        return SchemaTypes.WHITESPACE_ENAME;
    }

    public int getFacetType() {
        return WHITESPACE;
    }
    public XMLName getFacetXMLElement() {
        return SchemaTypes.WHITESPACE_ENAME;
    }

    public WhitespaceFacetType getWhitespaceFacetType() {
        return this.whitespaceType;
    }

    /**
     * A value that matches no name, null included, throws IllegalArgumentException before anything
     * is stored, so a rejected call leaves the previous type and value in place.
     */
    public void setValue(String value) { 
        if (WhitespaceFacetType.PRESERVE.getName().equals(value)) {
            this.whitespaceType =  WhitespaceFacetType.PRESERVE;
        }
        else if (WhitespaceFacetType.REPLACE.getName().equals(value)) { 
            this.whitespaceType =  WhitespaceFacetType.REPLACE; 
        }
        else if (WhitespaceFacetType.COLLAPSE.getName().equals(value)) { 
            this.whitespaceType =  WhitespaceFacetType.COLLAPSE; 
        }
        else { 
            throw new IllegalArgumentException
                ("invalid value: \"" + value + "\" for " + 
                 this.getXSDTypeName().getLocalName());
        }
        super.setValue(value);
    }

    public Object clone() {
        return super.clone();
    }
}
