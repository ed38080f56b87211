/*
 * Models the restriction content of a simple type: a base given either as a name or as an inline
 * simple type, plus an ordered list of facets. Base queries prefer the inline type and otherwise
 * look the name up, and the variety comes from whatever base results. Added facets and inline
 * types get this object as their parent. getChildren yields the inline type first, then the
 * facets.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

public class XSDSimpleTypeRestriction
    extends XSDObject
    implements Cloneable
{
    /**
     * Consulted only when no inline simpleType is set.
     */
    private XMLName base;
    private XSDBaseSimpleType simpleType;
    private List facets; //of XSDFacet
    private static final boolean DEBUG = false;

    // Properties
    public XMLName getBase() {
        return this.base;
    }

    public SimpleTypeVariety getVariety() 
        throws XSDException 
    {
        return getBaseTypeObject().getVariety();
    }

    /**
     * The inline type wins over the base name. A lookup result that is not an XSDBaseSimpleType,
     * null included, prints a debug line and raises XSDValidityException naming the base.
     */
    XSDBaseSimpleType getBaseTypeObject() 
        throws XSDException 
    {
        if (this.simpleType != null) {
            return simpleType;
        } else {
            XSDAnyType obj = lookupType(this.base);
            if (obj instanceof XSDBaseSimpleType) {
                return (XSDBaseSimpleType) obj;
            } else {
                Debug.say("Got baseobj: " + obj);
                throw new XSDValidityException("Failed to lookup type " + this.base);
            }
        }
    }

    /**
     * Returns the resolved base's own name, so with an inline type this is that type's name, not
     * the base attribute.
     */
    public XMLName getBaseType() 
        throws XSDException 
    {
        return getBaseTypeObject().getXMLName();
    }

    public void setBase(XMLName v) {
        this.base = v;
    }

    /**
     * Appends in call order and makes this restriction the parent of the facet; the list is
     * created on first use.
     */
    public void addFacet(XSDFacet f) {
        if (this.facets == null) {
            this.facets = new ArrayList();
        }
        this.facets.add(f);
        f.setParent(this);
    }

    public void removeFacet(XSDFacet f) {
        if (this.facets == null)
            return;

        this.facets.remove(f);
    }

    /**
     * Null when no facet was ever added; otherwise a read-only view that reflects later adds and
     * removes.
     */
    public List getFacets() {
        if (this.facets == null) {
            return null;
        } else {
            return Collections.unmodifiableList(this.facets);
        }
    }

    public XSDBaseSimpleType getSimpleType() {
        return this.simpleType;
    }

    public void setSimpleType(XSDBaseSimpleType st) {
        // A null argument fails on setParent with a NullPointerException.
        this.simpleType = st;
        st.setParent(this);
    }

    // XSDObject implementation
    public int getTypeCode() {
        return 10;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.RESTRICTION_ENAME;
    }

    /**
     * Writes base as a qualified-name attribute only when a base name is set; an inline type adds
     * no attribute here.
     */
    protected void getSubAttributes(List atts, boolean trustPrefix) {
        super.getSubAttributes(atts, trustPrefix);

        if (this.base != null) {
            String qname = getXMLNameAsXML(this.base, trustPrefix);
            atts.add(new XSDObjectAttribute("base", qname));
        }
    }

    // ChildObjectList implementation
    public XSDObjectIterator getChildren() {
        return new RestrictionChildItr();
    }

    /**
     * With an inline type and facets f1 and f2, the order is the inline type, f1, f2; without an
     * inline type, idx starts at 1 and only facets come out. The facet iterator is taken at
     * creation, so adding a facet mid-walk makes next throw ConcurrentModificationException.
     */
    private class RestrictionChildItr
        implements XSDObjectIterator
    {
        int idx = (simpleType == null ? 1 : 0);
        java.util.Iterator itr = (facets == null ? null : facets.iterator());

        public XSDObject next()
            throws NoSuchElementException
        {
            if (idx == 0) {
                idx++;
                return simpleType;
            } else {
                if (itr != null) {
                    return (XSDObject)itr.next();
                } else {
                    throw new NoSuchElementException();
                }
            }
        }

        public boolean hasNext()
        {
            if (idx == 0) {
                return true;
            } else {
                if (itr != null) {
                    return itr.hasNext();
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Copies the base into a new ExpName and clones the inline type. Each facet is cloned into a
     * fresh list through addFacet, so every copied facet gets the copy as its parent.
     */
    public Object clone() {
        XSDSimpleTypeRestriction copy = (XSDSimpleTypeRestriction) super.clone();
        copy.base = (this.base == null ? null : (XMLName) new ExpName(this.base));
        copy.simpleType = (this.simpleType == null ? null : (XSDBaseSimpleType) this.simpleType.clone());
        if (this.facets != null) {
            copy.facets = new ArrayList(this.facets.size());
            for (Iterator i = this.facets.iterator(); i.hasNext(); ) {
                XSDFacet f = (XSDFacet) i.next();
                copy.addFacet((XSDFacet) f.clone());
            }
        } else {
            copy.facets = null;
        }
        return copy;
    }
}
