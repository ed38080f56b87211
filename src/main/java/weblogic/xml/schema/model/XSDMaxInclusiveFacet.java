/*
 * Max-inclusive facet with no state beyond XSDFacet; its bound is stored as the raw string and
 * never parsed or range-checked here.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDMaxInclusiveFacet
    extends XSDFacet implements Cloneable {

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MAXINCLUSIVE_ENAME;
    }

    public int getFacetType() {
        return MAXINCLUSIVE;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MAXINCLUSIVE_ENAME;
    }

    /**
     *  Clone()
     */
    public Object clone() {
        return super.clone();
    }
}
