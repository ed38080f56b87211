/*
 * Models a unique identity constraint. It adds no state of its own, passes each constructor form
 * to XSDIdentityConstraint, and reports type code 28 and the UNIQUE_ENAME element name.
 */
package weblogic.xml.schema.model;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDUnique extends XSDIdentityConstraint implements Cloneable {

    public XSDUnique() {
        super();
    }

    public XSDUnique(XMLName name) {
        super(name);
    }
    
    public XSDUnique(String namespaceURI,
                  String localName,
                  String prefix) {
        super(namespaceURI, localName, prefix);
    }


    public int getTypeCode() {
        return 28;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.UNIQUE_ENAME;
    }

    public Object clone() {
        Debug.stackdump("TODO: clone UNIMP!");
        return null;
    }
}
