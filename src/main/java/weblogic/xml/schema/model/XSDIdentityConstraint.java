/*
 * Base for named identity constraints built from one selector and an ordered list of fields.
 * addField appends a field and makes this constraint its parent, and getFields hands out a
 * read-only view of that same list. Child iteration yields the selector first, if set, and then
 * the fields in insertion order.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.utils.collections.CombinedIterator;
import weblogic.utils.collections.SingleItemIterator;
import weblogic.xml.stream.XMLName;

public abstract class XSDIdentityConstraint
    extends XSDNamedObject implements Cloneable {

    private XSDSelector selector;
    private List        fields;

    public XSDIdentityConstraint() {
        // The no-argument form starts with an ExpName whose namespace and local name are both
        // null.
        super(new ExpName(null,null));
        fields = new ArrayList();
    }

    public XSDIdentityConstraint(XMLName name) {
        super(name);
        fields = new ArrayList();
    }

    public XSDIdentityConstraint (String namespaceUri, String localName,
                                  String prefix) {
        super (new ExpName (namespaceUri, localName, prefix));
        fields = new ArrayList();
    }

    public XSDSelector getSelector() {
        return selector;
    }

    public void setSelector(XSDSelector s) {
        selector = s;
    }

    public void addField(XSDField sf) {
        fields.add(sf);
        // Parent is set after the append, so a null sf is added to the list before the
        // NullPointerException is thrown.
        sf.setParent(this);
    }

    public void removeField(XSDField sf) {
        fields.remove(sf);
    }

    public List getFields() {
        // The view reflects later addField and removeField calls but throws
        // UnsupportedOperationException on any attempt to modify it.
        return Collections.unmodifiableList(fields);
    }

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    // iterates the selector first, then the fields
    private class ChildItr
        implements XSDObjectIterator {
        private final Iterator multi_itr;

        ChildItr() {
            // Builds at most two sub-iterators: a missing selector or an empty field list
            // contributes none, and the order of adds is the order CombinedIterator walks them.
            List l = new ArrayList(2);
            if (selector != null)
                l.add(new SingleItemIterator(selector));
            if (fields != null && fields.size() > 0)
                l.add(fields.iterator());

            multi_itr = new CombinedIterator(l);
        }

        public XSDObject next()
            throws NoSuchElementException {

            return (XSDObject) multi_itr.next();
        }

        public boolean hasNext() {
            return multi_itr.hasNext();
        }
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
