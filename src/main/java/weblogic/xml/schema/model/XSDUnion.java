/*
 * Models a union simple type with two separate collections: member type names, written out as the
 * memberTypes attribute, and inline simple types, which are its children. Both lists are created
 * on first add and stay null until then, and the getters return read-only views or null. Clones
 * copy both collections and reattach the inline types to the copy.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLName;

public class XSDUnion
    extends XSDObject
    implements Cloneable
{
    private List memberTypes; // of XMLName
    private List unionTypes;

    // Properties

    // Property 'memberTypes'
    public void addMemberType(XMLName t) {
        if (this.memberTypes == null) {
            this.memberTypes = new ArrayList();
        }

        this.memberTypes.add(t);
    }

    public void removeMemberType(XMLName t) {
        if (this.memberTypes == null)
            return;

        this.memberTypes.remove(t);
    }

    /**
     * Makes this union the parent of the added inline type; a null argument fails there.
     */
    public void addUnionType(XSDBaseSimpleType st) {
        if (unionTypes == null) {
            unionTypes = new ArrayList();
        }
        unionTypes.add(st);
        st.setParent(this);
    }

    public void removeUnionType(XSDBaseSimpleType st) {
        if (unionTypes == null) {
            return;
        } else {
            unionTypes.remove(st);
        }
    }

    /**
     * Null rather than an empty list when nothing was added, so callers must check.
     */
    public List getUnionTypes() {
        if (unionTypes == null) {
            return null;
        } else {
            return Collections.unmodifiableList(unionTypes);
        }
    }

    public List getMemberTypes() {
        if (memberTypes == null) {
            return null;
        } else {
            return Collections.unmodifiableList(memberTypes);
        }
    }
    //XSDObject implementation

    public int getTypeCode() {
        return 8;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.UNION_ENAME;
    }

    // only pattern and enumeration facets apply to unions
    public boolean isLegalFacet(int facetType)  {
        return (facetType == XSDFacet.PATTERN || facetType == XSDFacet.ENUMERATION);
    }
    

    /**
     * Joins the names with single spaces and no trailing space. With three names, count is 2: the
     * loop writes names 0 and 1, each followed by a space, and the final call writes name 2. If
     * every name was removed, count is -1, both steps are skipped, and the attribute is written
     * empty.
     */
    protected void getSubAttributes(List atts, boolean trustPrefix) {
        super.getSubAttributes(atts, trustPrefix);

        if (this.memberTypes == null) {
            return;
        } else {
            // Twelve characters per name only sets the initial capacity; the buffer grows as
            // needed.
            StringBuffer buf = new StringBuffer(12 * this.memberTypes.size());

            int count = this.memberTypes.size() - 1;
            for (int i = 0; i < count; i++) {
                addToMemberList(buf, i, trustPrefix);
                buf.append(" ");
            }
            if (count >= 0)
                addToMemberList(buf, count, trustPrefix);

            atts.add(new XSDObjectAttribute("memberTypes",
                buf.toString()));
        }
    }

    private void addToMemberList(
        StringBuffer buf, int idx, boolean trustPrefix)
    {
        buf.append(getXMLNameAsXML((XMLName)this.memberTypes.get(idx), trustPrefix));
    }

    // ChildObjectList implementation

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    /**
     * Walks only the inline union types; member type names are not children.
     */
    private class ChildItr
        implements XSDObjectIterator
    {
        Iterator itr = ((unionTypes == null) 
                        ? null 
                        : unionTypes.iterator());

        //empty iterator if unionTypes is null
        public XSDObject next()
            throws NoSuchElementException
        {
            if (itr == null) {
                throw new NoSuchElementException();
            }
            return (XSDObject) itr.next();
        }

        public boolean hasNext()
        {
            if (itr == null) {
                return false;
            } else {
                return itr.hasNext();
            }
        }
    }

    /**
     * A fresh list is installed before adding, so each cloned inline type goes into the copy's own
     * list and gets the copy as its parent through addUnionType.
     */
    public Object clone() {
        XSDUnion copy = (XSDUnion) super.clone();
        copy.memberTypes = ExpName.cloneListofXMLNames(this.memberTypes);
        if (this.unionTypes != null) {
            copy.unionTypes = new ArrayList(this.unionTypes.size());
            for (Iterator i = this.unionTypes.iterator(); i.hasNext(); ) {
                XSDBaseSimpleType t = (XSDBaseSimpleType) i.next();
                copy.addUnionType((XSDBaseSimpleType) t.clone());
            }
        } else {
            copy.unionTypes = null;
        }
        return copy;
    }
}
