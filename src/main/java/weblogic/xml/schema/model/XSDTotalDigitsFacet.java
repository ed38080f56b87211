/*
 * Models a totalDigits facet. It reports the TOTALDIGITS code and element name, and setValue
 * parses the string through setPositiveIntegerValue into the BigInteger that getNumericValue
 * returns.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;

import weblogic.xml.stream.XMLName;

public class XSDTotalDigitsFacet extends XSDFacet implements Cloneable {
    BigInteger numericValue;
    protected XMLName getXSDTypeName() {
        return SchemaTypes.TOTALDIGITS_ENAME;
    }
    public int getFacetType() {
        return TOTALDIGITS;
    }
    public XMLName getFacetXMLElement() {
        return SchemaTypes.TOTALDIGITS_ENAME;
    }
    public BigInteger getNumericValue() {
        return this.numericValue;
    }
    public void setValue(String value) { 
        this.numericValue = setPositiveIntegerValue(value);
    }

    public Object clone() {
        return super.clone();
    }
}
