/*
 * Length facet whose value is checked as a non-negative integer and cached as a BigInteger next to
 * the string.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;

import weblogic.xml.stream.XMLName;

public class XSDLengthFacet
    extends XSDFacet implements Cloneable {

    private BigInteger numericValue;

    protected XMLName getXSDTypeName() {
        return SchemaTypes.LENGTH_ENAME;
    }

    public int getFacetType() {
        return LENGTH;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.LENGTH_ENAME;
    }

    public BigInteger getNumericValue() {
        return numericValue;
    }

    /**
     *  Overrides the default implementation in order
     *  to set the non-negative int here as well
     */
    public void setValue(String s) {
        // The check runs first, so "abc" or "-2" throws before either field changes.
        // super.setValue then stores the same string the helper already stored.
        numericValue = setNonNegativeIntegerValue(s);
        super.setValue(s);
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDLengthFacet o = (XSDLengthFacet) super.clone();
        // BigInteger is immutable, so the clone can share the reference.
        o.numericValue = numericValue;
        return o;
    }
}
