/*
 * Holds a namespace string and a process-contents setting, writes each out as an XML attribute
 * only when it is set, and reports no child objects. Both fields start null and are changed only
 * through their setters or by clone.
 */
package weblogic.xml.schema.model;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Common fields and code base for the attribute and elements wildcard
 * objects.
 */
public abstract class XSDWildcard 
    extends XSDObject
    implements Cloneable
{
    private ProcessContents processContents = null;
    private String namespace = null;
    private static final boolean DEBUG = true;

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public ProcessContents getProcessContents() {
        return this.processContents;
    }

    public void setProcessContents(ProcessContents processContents) {
        this.processContents = processContents;
    }


    // XSDObject implementation

    protected void getSubAttributes(List atts, boolean trustPrefix) {
        super.getSubAttributes(atts, trustPrefix);

        // The namespace is written exactly as stored, while processContents is converted through
        // toXMLString.
        if (this.namespace != null) {
            atts.add(new XSDObjectAttribute("namespace",
                                            this.namespace));
        }

        if (this.processContents != null) {
            atts.add(new XSDObjectAttribute("processContents", 
                                            this.processContents.toXMLString()));
        }
    }

    // ChildObjectList implementation

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    /**
     * Always empty: hasNext returns false and next throws NoSuchElementException.
     */
    private class ChildItr
        implements XSDObjectIterator
    {
        public XSDObject next()
            throws NoSuchElementException
        {
            throw new NoSuchElementException();
        }

        public boolean hasNext()
        {
            return false;
        }
    }

    /**
     * Both fields are assigned by reference onto the object returned by super.clone.
     */
    public Object clone() {
        XSDWildcard copy = (XSDWildcard) super.clone();
        copy.namespace = this.namespace;
        copy.processContents = this.processContents;
        return copy;
    }
}
