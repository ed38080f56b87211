/*
 * Import element of a schema. It adds an optional namespace attribute to the schemaLocation
 * handled by XSDInclusion, reports type code 33, and prints its namespace in toString.
 */
package weblogic.xml.schema.model;

import java.util.List;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDImport
    extends XSDInclusion implements Cloneable {

    //Strings that can be stored as attributes
    //namespace
    private String namespace;

    public int getTypeCode() {
        return 33;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.IMPORT_ENAME;
    }


    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String st) {
        this.namespace = st;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {

        // The inclusion's attributes are added first, so schemaLocation precedes namespace in the
        // list, and a null namespace is omitted.
        super.getSubAttributes(al, trustPrefix);
        if (namespace != null)
            al.add(new XSDObjectAttribute("namespace", namespace));

    }

    /**
     * Clone()
     */
    public Object clone() {
        Debug.stackdump("TODO: clone UNIMP!");
        //@todo - implement
        return null;
    }

    /**
     * @return String representation of Object
     */
    public String toString() {
        // Shows only the namespace, for example "XSDImport:  namespace=null" when unset.
        return "XSDImport:  " + "namespace=" + namespace;
    }
}
