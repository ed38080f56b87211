/*
 * Max-length facet whose value must parse as a non-negative integer and is cached as a BigInteger
 * next to the original string.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;

import weblogic.xml.stream.XMLName;

public class XSDMaxLengthFacet
    extends XSDFacet implements Cloneable {

    private BigInteger numericValue;

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MAXLENGTH_ENAME;
    }

    public int getFacetType() {
        return MAXLENGTH;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MAXLENGTH_ENAME;
    }

    public BigInteger getNumericValue() {
        return numericValue;
    }

    /**
     *  Overrides the default implementation in order
     *  to set the non-negative int here as well
     */
    public void setValue(String s) {
        // An invalid string throws from the helper before numericValue or value change; on success
        // both hold the same input, for example "10" and 10.
        numericValue = setNonNegativeIntegerValue(s);
        super.setValue(s);
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDMaxLengthFacet o = (XSDMaxLengthFacet) super.clone();
        o.numericValue = numericValue;
        return o;
    }
}
