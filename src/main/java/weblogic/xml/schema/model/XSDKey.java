/*
 * Key identity constraint that takes its selector, fields and naming from XSDIdentityConstraint
 * and supplies type code 26 and the key element name.
 */
package weblogic.xml.schema.model;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDKey
    extends XSDIdentityConstraint implements Cloneable {

    /**
     * Implicitly runs the base no-argument constructor, giving a name with null namespace and
     * local name and an empty field list.
     */
    public XSDKey() {}

    public XSDKey(XMLName name) {
        super(name);
    }

    public XSDKey (String namespaceUri, String localName,
                   String prefix) {
        super (namespaceUri, localName, prefix);
    }

    public int getTypeCode() {
        return 26;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.KEY_ENAME;
    }

    /**
     * Clone()
     */
    public Object clone() {
        Debug.stackdump("TODO: clone UNIMP!");
        //@todo - implement
        return null;
    }
}
