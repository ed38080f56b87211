/*
 * Keyref identity constraint that adds a refer string to the selector and fields of
 * XSDIdentityConstraint and reports type code 27.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDKeyref
    extends XSDIdentityConstraint implements Cloneable {

    /**
     * Kept as raw attribute text; nothing in this class resolves it.
     */
    private String refer;

    /**
     * Uses the base no-argument constructor, so the name starts with null namespace and local
     * name.
     */
    public XSDKeyref() {}

    public XSDKeyref(XMLName name) {
        super(name);
    }

    public XSDKeyref (String namespaceUri, String localName,
                      String prefix) {
        super (namespaceUri, localName, prefix);
    }

    public int getTypeCode() {
        return 27;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.KEYREF_ENAME;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String s) {
        refer = s;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        // refer is appended after the inherited attributes and skipped while it is null.
        super.getSubAttributes(al, trustPrefix);
        if (refer != null)
            al.add(new XSDObjectAttribute("refer", refer));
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
