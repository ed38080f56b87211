package weblogic.xml.schema.model;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
* This class represents the XSD built in primitive datatypes.
*
* It is a component in the in-memory model of the Schema.
*/
public class XSDPrimitiveSimpleType extends XSDBaseSimpleType implements Cloneable
{
    private static final boolean DEBUG = true;

    //////////////////////////////////
    //// Overrides from XSDBaseSimpleType
    //////////////////////////////////
    @Override
    public boolean isBuiltin()
    {
        return true;
    }

    @Override
    public boolean isPrimitive()
    {
        return true;
    }

    @Override
    public XSDBaseSimpleType getBasePrimitiveTypeObject() throws XSDException
    {
        return this;
    }

    @Override
    public XSDList getListResolved() throws XSDException
    {
        return null;
    }


    /**
     * Indexed directly by facet type number, so the array holds one slot per value from 0 through
     * XSDFacet.getMaxFacetType(); every slot starts false, meaning a facet is illegal until a type
     * sets it.
     */
    private boolean[] legalFacets = new boolean[1 + XSDFacet.getMaxFacetType()];

    /**
     * Builds the map of built-in primitive types, keyed by XML name. Several types reuse another
     * type's facet array by reference instead of copying it, so writing to one entry changes every
     * type that shares it.
     */
    static Map createBuiltInTypes()
    {
        HashMap h = new HashMap();

        XSDPrimitiveSimpleType a_xst;

        // anySimpleType
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME);

        // anySimpleType keeps an all-false table, so isLegalFacet returns false for every facet on
        // it.
        addTypeToMap(h,a_xst);

        // anyURI
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_ANYURI_ENAME);

        addTypeToMap(h,a_xst);
        // The length, pattern, enumeration and whiteSpace facets are set on anyURI; base64Binary,
        // hexBinary, notation, qName and string later share this exact array.
        a_xst.legalFacets[ XSDFacet.LENGTH ] = true;
        a_xst.legalFacets[ XSDFacet.MINLENGTH ] = true;
        a_xst.legalFacets[ XSDFacet.MAXLENGTH ] = true;
        a_xst.legalFacets[ XSDFacet.PATTERN ] = true;
        a_xst.legalFacets[ XSDFacet.ENUMERATION ] = true;
        a_xst.legalFacets[ XSDFacet.WHITESPACE ] = true;
        // the types below that use uri_xst share this facet table
        XSDPrimitiveSimpleType uri_xst = a_xst;


        // base64Binary
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_BASE64BINARY_ENAME);
        addTypeToMap(h,a_xst);
        // This assigns the same array, not a copy, so setting a slot here after this line would
        // also change anyURI and every other type sharing it.
        a_xst.legalFacets = uri_xst.legalFacets;


        // boolean
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_BOOLEAN_ENAME);
        addTypeToMap(h,a_xst);
        // boolean gets its own array with only pattern and whiteSpace set; no other type shares it.
        a_xst.legalFacets[ XSDFacet.PATTERN ] = true;
        a_xst.legalFacets[ XSDFacet.WHITESPACE ] = true;



        // dateTime
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_DATETIME_ENAME);
        addTypeToMap(h,a_xst);
        // dateTime sets pattern, enumeration, whiteSpace and the four bounds, and date, double,
        // duration, float, the g* types and time all share this array.
        a_xst.legalFacets[ XSDFacet.PATTERN ] = true;
        a_xst.legalFacets[ XSDFacet.ENUMERATION ] = true;
        a_xst.legalFacets[ XSDFacet.WHITESPACE ] = true;
        a_xst.legalFacets[ XSDFacet.MAXINCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MININCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MAXEXCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MINEXCLUSIVE ] = true;
        // the types below that use date_xst share this facet table
        XSDPrimitiveSimpleType date_xst = a_xst;



        // date
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_DATE_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;



        // decimal
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_DECIMAL_ENAME);
        addTypeToMap(h,a_xst);
        // decimal gets its own array: the seven facets dateTime uses plus totalDigits and
        // fractionDigits, so it is the only type here that accepts those two.
        a_xst.legalFacets[ XSDFacet.TOTALDIGITS ] = true;
        a_xst.legalFacets[ XSDFacet.FRACTIONDIGITS ] = true;
        a_xst.legalFacets[ XSDFacet.PATTERN ] = true;
        a_xst.legalFacets[ XSDFacet.ENUMERATION ] = true;
        a_xst.legalFacets[ XSDFacet.WHITESPACE ] = true;
        a_xst.legalFacets[ XSDFacet.MAXINCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MININCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MAXEXCLUSIVE ] = true;
        a_xst.legalFacets[ XSDFacet.MINEXCLUSIVE ] = true;




        // double
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_DOUBLE_ENAME);
        addTypeToMap(h,a_xst);
        // These reassignments throw away the array the constructor created and point at the
        // dateTime table instead.
        a_xst.legalFacets = date_xst.legalFacets;


        // duration
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_DURATION_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // float
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_FLOAT_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // gDay
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_GDAY_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // gMonthDay
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_GMONTHDAY_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // gMonth
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_GMONTH_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // gYearMonth
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_GYEARMONTH_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // gYear
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_GYEAR_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // hexBinary
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_HEXBINARY_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = uri_xst.legalFacets;


        // notation
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_NOTATION_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = uri_xst.legalFacets;


        // qName
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_QNAME_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = uri_xst.legalFacets;


        // string
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_STRING_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = uri_xst.legalFacets;


        // time
        a_xst = new XSDPrimitiveSimpleType(SchemaTypes.XSD_TIME_ENAME);
        addTypeToMap(h,a_xst);
        a_xst.legalFacets = date_xst.legalFacets;


        // Each name appears once, so no entry overwrites another; a repeated name would replace
        // the earlier type in the map.
        return h;
    }



    /**
     * Legality depends only on this type's own table, with no walk up a base type chain.
     */
    @Override
    public boolean isLegalFacet(int facetEnum)
    {
        // primitive types can only have primitive facets, so the behavior is
        // the same for both primitive and derived
        return isLegalFacetAtomic(facetEnum);
    }

    /**
    * Return true if this primitive simple type can contain the facet given
    * by the int facet type.
    * 
    * @param facetEnum -- one of the possible facet types defined in XSDFacet.
    * @see XSDFacet#getMaxFacetType
    */
    @Override
    protected boolean isLegalFacetAtomic(int facetEnum)
    {
        // The assertion only checks the upper bound; a negative facetEnum or one above the
        // maximum, if the assertion does not stop it, makes the array access throw
        // ArrayIndexOutOfBoundsException.
        Debug.assertion(facetEnum <= XSDFacet.getMaxFacetType());
        return legalFacets[ facetEnum ];
    }

    /**
    * Create an unnamed XSDPrimitiveSimpleType
    */
    XSDPrimitiveSimpleType()
    {
    }

    /**
    * Create an XSDPrimitiveSimpleType from the given name
    */
    XSDPrimitiveSimpleType(XMLName xname)
    {
        super(xname);
    }

    /**
    * Create an XSDPrimitiveSimpleType from the given name
    */
    XSDPrimitiveSimpleType(String uri, String name, String prefix)
    {
        super(uri, name, prefix);
    }

    @Override
    public XMLName getBaseType()
    {
        // Every primitive reports anySimpleType as its base name, including anySimpleType itself.
        return SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME;
    }

    @Override
    public XSDAnyType getBaseTypeObject()
    {
        // This returns null instead of looking up the anySimpleType object, so callers must handle
        // a null base object.
        Debug.say("no base type for primitive simple types");
        return null;
    }

    @Override
    public SimpleTypeVariety getVariety()
    {
        return SimpleTypeVariety.ATOMIC;
    }

    /**
     * A later put with an equal XML name replaces the earlier entry.
     */
    private static void addTypeToMap(Map m, XSDBaseSimpleType st)
    {
        m.put(st.getXMLName(),st);
    }

    public XSDObjectIterator getChildren()
    {
        return new ChildItr();
    }

    /**
     * Primitive types have no child components, so this iterator is always empty.
     */
    private class ChildItr implements XSDObjectIterator
    {
        public XSDObject next() throws NoSuchElementException
        {
            throw new NoSuchElementException();
        }

        public boolean hasNext()
        {
            return false;
        }
    }

    /**
     * The clone shares the facet table with the original instead of copying it, which matches how
     * the built-in types already share tables.
     */
    public Object clone() {
        XSDPrimitiveSimpleType cloned =
            (XSDPrimitiveSimpleType) super.clone();
        cloned.legalFacets= legalFacets;
        return cloned;
    }

}
