/*
 * Min-exclusive facet that adds no state to XSDFacet, so its bound stays an unparsed string and
 * cloning copies only the base fields.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDMinExclusiveFacet
    extends XSDFacet implements Cloneable {

    protected XMLName getXSDTypeName() {
        return SchemaTypes.MINEXCLUSIVE_ENAME;
    }

    public int getFacetType() {
        return MINEXCLUSIVE;
    }

    public XMLName getFacetXMLElement() {
        return SchemaTypes.MINEXCLUSIVE_ENAME;
    }

    /**
     *  Clone()
     */
    public Object clone() {
        return super.clone();
    }
}
