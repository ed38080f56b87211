/*
 * List simple-type derivation that either names its item type through the itemType QName or
 * carries an inline simple type. getSubAttributes turns itemType into attribute text. The inline
 * type, when set, is the single object returned by child iteration. clone copies the name into a
 * new ExpName and clones the inline type, so the copy shares neither with this list.
 */
package weblogic.xml.schema.model;

import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLName;

public class XSDList
    extends XSDObject implements Cloneable {

    // attributes of this element
    // itemType = QName

    // Child elements
    //    simpletype?

    private XMLName itemType;
    /**
     * The inline item type, when present, is the list's only child.
     */
    private XSDBaseSimpleType simpleType;

    public XMLName getItemType() {
        return itemType;
    }

    public void setItemType(XMLName qname) {
        this.itemType = qname;
    }

    public XSDBaseSimpleType getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(XSDBaseSimpleType st) {
        this.simpleType = st;
        // st must be non-null, because its parent is set to this list right away.
        this.simpleType.setParent(this);
    }

    public int getTypeCode() {
        return 9;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.LIST_ENAME;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        super.getSubAttributes(al, trustPrefix);

        // itemType is written through getXMLNameAsXML, which honours trustPrefix.
        if (itemType != null) {
            String s = getXMLNameAsXML(itemType, trustPrefix);
            al.add(new XSDObjectAttribute("itemType", s));
        }
    }

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    private class ChildItr
        implements XSDObjectIterator {
        /**
         * Starts at 1 when there is no inline type, so hasNext is false from the start; otherwise
         * next returns simpleType once and moves idx to 1, after which it throws.
         */
        int idx = (simpleType == null ? 1 : 0);

        public XSDObject next()
            throws NoSuchElementException {

            if (idx == 0) {
                idx++;
                return (XSDObject) simpleType;
            }

            throw new NoSuchElementException();
        }

        public boolean hasNext() {
            return (idx == 0);
        }
    }


    /**
     *  Clone()
     */
    public Object clone() {
        XSDList o = (XSDList) super.clone();

        // Copies itemType into a new ExpName and replaces simpleType with its clone, rather than
        // sharing either reference with this list; nulls stay null.
        o.itemType = itemType == null ? null :
            new ExpName ((itemType));
        o.simpleType = simpleType == null ? null :
            (XSDBaseSimpleType) (simpleType.clone());

        return o;
    }


}
