/*
 * Common base for include and import elements. It holds the schemaLocation string, writes it as an
 * attribute when non-null, and reports no child objects.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.utils.Debug;

public abstract class XSDInclusion
    extends XSDObject implements Cloneable {

    private String schemaLocation;

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(String s) {
        schemaLocation = s;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        // Subclasses call this before adding their own attributes, so schemaLocation comes right
        // after the base attributes.
        super.getSubAttributes(al, trustPrefix);
        if (schemaLocation != null)
            al.add(new XSDObjectAttribute("schemaLocation", schemaLocation));
    }

    public XSDObjectIterator getChildren() {
        return EmptyXSDObjectIterator.INSTANCE;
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
