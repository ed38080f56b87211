/*
 * Fraction-digits facet whose value must parse as a non-negative integer, kept both as the
 * original string and as a BigInteger.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;

import weblogic.xml.stream.XMLName;

public class XSDFractionDigitsFacet
    extends XSDFacet implements Cloneable {

    private BigInteger numericValue;

    protected XMLName getXSDTypeName() {
        return SchemaTypes.FRACTIONDIGITS_ENAME;
    }

    public int getFacetType() {
        return FRACTIONDIGITS;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.FRACTIONDIGITS_ENAME;
    }

    public BigInteger getNumericValue() {
        return numericValue;
    }

    /**
     *  Overrides the default implementation in order
     *  to set the non-negative int here as well
     */
    public void setValue(String s) {
        // setNonNegativeIntegerValue already stores the string, so no super.setValue call is
        // needed; an invalid string throws and leaves numericValue unchanged.
        numericValue = setNonNegativeIntegerValue(s);
    }

    /**
     *  Clone()
     */
    public Object clone() {
        return super.clone();
    }
}
