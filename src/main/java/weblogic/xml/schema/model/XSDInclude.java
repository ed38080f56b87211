/*
 * Include element of a schema that inherits schemaLocation handling from XSDInclusion and supplies
 * only its type code 32 and element name.
 */
package weblogic.xml.schema.model;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDInclude
    extends XSDInclusion implements Cloneable {

    public int getTypeCode() {
        return 32;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.INCLUDE_ENAME;
    }

    /**
     * Clone()
     */
    public Object clone() {
        Debug.stackdump("TODO: clone UNIMP!");
        return null;
    }
}
