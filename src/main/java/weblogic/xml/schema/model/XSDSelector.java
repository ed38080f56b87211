package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
* An XSDSelector holds an xpath.
*/
public class XSDSelector extends XSDObject implements Cloneable
{
    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        // Type code 29 identifies a selector.
        return 29;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.SELECTOR_ENAME;
    }

    public XSDObjectIterator getChildren()
    {
        return EmptyXSDObjectIterator.INSTANCE;
    }

    protected void getSubAttributes(List atts, boolean trustPrefix) {
        super.getSubAttributes(atts, trustPrefix);
        // When xpath is null, the xpath attribute is left out entirely instead of being written
        // with a null value.
        if (xpath != null) {
            atts.add(new XSDObjectAttribute("xpath", xpath));
        }
    }

    //////////////////////////////////
    //// End of overrides from XSDObject
    //////////////////////////////////

    private String xpath;

    /**
    * Return the xpath, or null if none is specified.
    */
    public String getXpath()
    {
        return xpath;
    }

    /**
    * Set the xpath.
    */
    public void setXpath(String xpath)
    {
        this.xpath = xpath;
    }
    
    /**
     * Strings are immutable, so copying the reference is enough for the clone.
     */
    public Object clone() {
        XSDSelector cloned = (XSDSelector) super.clone();
        cloned.xpath = xpath;
        return cloned;
    }
}
