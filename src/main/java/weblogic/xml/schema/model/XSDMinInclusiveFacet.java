/*
 * Min-inclusive facet with no state beyond XSDFacet; its bound is stored as the raw string and
 * never parsed or range-checked here.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDMinInclusiveFacet
    extends XSDFacet implements Cloneable {

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MININCLUSIVE_ENAME;
    }

    public int getFacetType() {
        return MININCLUSIVE;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MININCLUSIVE_ENAME;
    }

    /**
     *  Clone()
     */
    public Object clone() {
        return super.clone();
    }
}
