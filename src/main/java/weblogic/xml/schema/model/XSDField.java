/*
 * Holds the xpath string of a field entry in an identity constraint. It writes the xpath as an
 * attribute only when it is set, reports type code 30, and has no children.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

public class XSDField
    extends XSDObject implements Cloneable {

    private String xpath;

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String s) {
        this.xpath = s;
    }

    public int getTypeCode() {
        return 30;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.FIELD_ENAME;
    }

    public XSDObjectIterator getChildren() {
        return EmptyXSDObjectIterator.INSTANCE;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        super.getSubAttributes(al, trustPrefix);
        if (xpath != null)
            al.add(new XSDObjectAttribute("xpath", xpath));
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDField o = (XSDField) super.clone();
        // The String is immutable, so the clone can share the reference.
        o.xpath = xpath;
        return o;
    }
}
