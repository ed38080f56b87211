/*
 * Min-length facet whose value must parse as a non-negative integer and is cached as a BigInteger
 * beside the original string.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;

import weblogic.xml.stream.XMLName;

public class XSDMinLengthFacet
    extends XSDFacet implements Cloneable {

    private BigInteger numericValue;

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MINLENGTH_ENAME;
    }

    public int getFacetType() {
        return MINLENGTH;
    }

    public BigInteger getNumericValue() {
        return numericValue;
    }

    /**
     *  Override the default implementation in order
     *  to set the non-negative int here as well
     */
    public void setValue(String s) {
        // The range check runs before anything is stored, so "-1" throws and leaves both
        // numericValue and the string value unchanged.
        numericValue = setNonNegativeIntegerValue(s);
        super.setValue(s);
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MINLENGTH_ENAME;
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDMinLengthFacet obj = (XSDMinLengthFacet) super.clone();
        obj.numericValue = numericValue;
        return obj;
    }
}
