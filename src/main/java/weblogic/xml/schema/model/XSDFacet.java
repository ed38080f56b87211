/*
 * Models one constraining facet of a simple type. The shared base keeps the facet's raw string
 * value and an optional fixed flag. The subclasses report their facet code through getFacetType
 * and their element name through getXSDTypeName. createXSDFacet maps a code from 1 to 12 onto a
 * new subclass instance, optionally passing a string through setValue so that count-holding
 * subclasses can parse and check it first. The is... predicates all compare getFacetType with the
 * constants, and getSubAttributes emits value and fixed only when they are non-null.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.util.WhitespaceUtils;

public abstract class XSDFacet
    extends XSDObject implements Cloneable {

    /**
     * Values of these constants serve and
     * index within the enumerated type of
     * the facet of a simple type.
     */
    public static final int LENGTH         = 1;
    public static final int MINLENGTH      = 2;
    public static final int MAXLENGTH      = 3;
    public static final int PATTERN        = 4;
    public static final int ENUMERATION    = 5;
    public static final int WHITESPACE     = 6;
    public static final int MAXINCLUSIVE   = 7;
    public static final int MAXEXCLUSIVE   = 8;
    public static final int MINEXCLUSIVE   = 9;
    public static final int MININCLUSIVE   = 10;
    public static final int TOTALDIGITS    = 11;
    public static final int FRACTIONDIGITS = 12;

    /**
     * Creates an empty facet of the given type.
     */
    public static XSDFacet createXSDFacet(int facetType) {

        // The nested conditional picks the subclass whose constant equals facetType; for example 7
        // yields a new XSDMaxInclusiveFacet, while 0, 13 or any other code falls through to null.
        XSDFacet f = (facetType == LENGTH        ?
                (XSDFacet) new XSDLengthFacet() :
                (facetType == MINLENGTH    ?
                 (XSDFacet) new XSDMinLengthFacet() :
                 (facetType == MAXLENGTH    ?
                  (XSDFacet) new XSDMaxLengthFacet() :
                  (facetType == PATTERN      ?
                   (XSDFacet) new XSDPatternFacet() :
                   (facetType == ENUMERATION  ?
                    (XSDFacet) new XSDEnumerationFacet() :
                    (facetType == WHITESPACE   ?
                     (XSDFacet) new XSDWhitespaceFacet() :
                     (facetType == MAXINCLUSIVE ?
                      (XSDFacet) new XSDMaxInclusiveFacet() :
                      (facetType == MAXEXCLUSIVE ?
                       (XSDFacet) new XSDMaxExclusiveFacet() :
                       (facetType == MINEXCLUSIVE ?
                        (XSDFacet) new XSDMinExclusiveFacet() :
                        (facetType == MININCLUSIVE ?
                         (XSDFacet) new XSDMinInclusiveFacet() :
                         (facetType == TOTALDIGITS ?
                          (XSDFacet) new XSDTotalDigitsFacet() :
                          (facetType == FRACTIONDIGITS ?
                           (XSDFacet) new XSDFractionDigitsFacet() :
                           null
                          ) // end TOTALDIGITS
                         ) // end MININCLUSIVE
                        ) // end MINEXCLUSIVE
                       ) // end MAXEXCLUSIVE
                      ) // end MAXINCLUSIVE
                     ) // end WHITESPACE
                    ) // end ENUMERATION
                   ) // end PATTERN
                  ) // end MAXLENGTH
                 ) // end MINLENGTH
                ) // end LENGTH
               );
        // An unknown code is turned into an IllegalArgumentException here, so callers never
        // receive null from this factory.
        if (f == null)
            throw new IllegalArgumentException("invalid facet type");
        return f;
    }

    /**
     * The value goes through the subclass's setValue after construction, so LENGTH with "-1"
     * throws IllegalArgumentException from the range check, and a non-numeric string throws
     * NumberFormatException from BigInteger.
     */
    public static XSDFacet createXSDFacet(int facetType, String value) {
        XSDFacet f = createXSDFacet(facetType);
        f.setValue(value);
        return f;
    }

    /**
     * All facets share type code 11; which facet it is comes from getFacetType instead.
     */
    public final int getTypeCode() {
        return 11;
    }

    /**
     * Boxed so that null means the fixed attribute was never set, which getSubAttributes uses to
     * omit it.
     */
    private Boolean fixed;
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String s) {
        value = s;
    }

    /**
     * The string is passed through WhitespaceUtils.collapse before parsing, but the stored value
     * keeps s as given. Zero is accepted and -1 throws with the facet's local name in the message.
     * value is assigned only after the check passes, so a rejected string leaves the previous
     * value in place.
     */
    protected BigInteger setNonNegativeIntegerValue(String s) {
        BigInteger bi = new BigInteger(WhitespaceUtils.collapse(s));
        if (bi.compareTo(BigInteger.ZERO) < 0)
            throw new IllegalArgumentException
                (getXSDTypeName().getLocalName() +
                 " must be a non-negative integer, not " + s);
        value = s;
        return bi;
    }

    /**
     * Same steps as setNonNegativeIntegerValue but the lower bound is one, so "0" is rejected and
     * "1" accepted.
     */
    protected BigInteger setPositiveIntegerValue(String s) {
        BigInteger bi = new BigInteger(WhitespaceUtils.collapse(s));
        if (bi.compareTo(BigInteger.ONE) < 0)
            throw new IllegalArgumentException
                (getXSDTypeName().getLocalName() +
                 " must be a positive integer, not " + s);
        value = s;
        return bi;
    }

    /**
     * Returns null, not false, when setFixed was never called.
     */
    public Boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean b) {
        fixed = makeBoolean(b);
    }

    /**
     *  Don't do dynamic method invocation
     *  of the form "is" + makeInitCap(facet.getType()).
     */
    public abstract int getFacetType();

    public boolean isLength() {
        return getFacetType() == LENGTH;
    }

    public boolean isMinLength() {
        return getFacetType() == MINLENGTH;
    }

    public boolean isMaxLength() {
        return getFacetType() == MAXLENGTH;
    }

    public boolean isPattern() {
        return getFacetType() == PATTERN;
    }

    public boolean isEnumeration() {
        return getFacetType() == ENUMERATION;
    }

    public boolean isWhitespace() {
        return getFacetType() == WHITESPACE;
    }

    public boolean isMaxInclusive() {
        return getFacetType() == MAXINCLUSIVE;
    }

    public boolean isMinInclusive() {
        return getFacetType() == MININCLUSIVE;
    }

    public boolean isMaxExclusive() {
        return getFacetType() == MAXEXCLUSIVE;
    }

    public boolean isMinExclusive() {
        return getFacetType() == MINEXCLUSIVE;
    }

    public boolean isTotaldigits() {
        return getFacetType() == TOTALDIGITS;
    }

    public boolean isFractiondigits() {
        return getFacetType() == FRACTIONDIGITS;
    }

    /**
     * Highest facet code, so valid codes run from 1 to this value, 12, inclusive.
     */
    public static final int getMaxFacetType() {
        return FRACTIONDIGITS;
    }

    /**
     * Uses the element local name reported by the subclass, which toString also prints.
     */
    public String getFacetTypeString() {
        return getXSDTypeName().getLocalName();
    }

    /**
     * Appends value and then fixed after the inherited attributes; a null field produces no
     * attribute.
     */
    protected void getSubAttributes(List al, boolean trustPrefix) {
        super.getSubAttributes(al, trustPrefix);
        if (value != null)
            al.add(new XSDObjectAttribute("value", value));
        if (fixed != null) {
            String s = booleanAttribute(fixed);
            al.add(new XSDObjectAttribute("fixed", s));
        }
    }

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    /**
     * Facets have no child schema objects, so hasNext is always false and next always throws.
     */
    private class ChildItr implements XSDObjectIterator {
        public XSDObject next()
            throws NoSuchElementException {

            throw new NoSuchElementException();
        }

        public boolean hasNext() {
            return false;
        }
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDFacet o = (XSDFacet) super.clone();
        // Both fields are immutable types, Boolean and String, so sharing the references with the
        // clone is enough.
        o.fixed  = fixed;
        o.value  = value;
        return o;
    }

    /**
     *  @return String representation of Object
     */
    public String toString() {
        // Prints as name=value, so a length facet set to "5" gives its local name followed by
        // "=5", and an unset value prints as null.
        return (getFacetTypeString() + "=" + value);
    }
}
