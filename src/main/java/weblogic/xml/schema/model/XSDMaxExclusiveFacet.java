/*
 * Max-exclusive facet that adds no state to XSDFacet, so its bound stays an unparsed string and
 * cloning copies only the base fields.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDMaxExclusiveFacet
    extends XSDFacet implements Cloneable {

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MAXEXCLUSIVE_ENAME;
    }

    public int getFacetType() {
        return MAXEXCLUSIVE;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MAXEXCLUSIVE_ENAME;
    }

    /**
     *  Clone()
     */
    public Object clone() {
        return super.clone();
    }
}
