/*
 * Models a simple type definition whose content is a list, a union or a restriction, and answers
 * derivation queries from whichever is set, checking list first, then union, then restriction.
 * Most of these queries assert that the type has a parent, and they throw a validity exception
 * when none of the three is present. Facets flow from the restriction's facet list into an array
 * with one slot per facet type code. getResolvedFacets merges those arrays up the chain of
 * user-defined base types. getChildren exposes the one active component through a single-item
 * iterator.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
 * Representation of the xsd:simpleType element or simple type definition.
 *
 */

public class XSDSimpleType
    extends XSDBaseSimpleType
    implements Cloneable
{
    private static final boolean DEBUG = true;

    /**
     * Created on the first addMemberType and null until then, so removeMemberType before any add
     * does nothing; apart from clone, nothing else in this class reads it.
     */
    private List memberTypes; //of XMLName
    private XSDUnion union;
    private XSDList list;
    private XSDSimpleTypeRestriction restriction;
    /**
     * Set only by the package-private constructor, and every public constructor leaves it false;
     * getResolvedFacets stops its walk at the first built-in type.
     */
    private boolean isBuiltin = false;

    /**
     * Creates a type that may be marked as built-in.
     */
    XSDSimpleType(XMLName name, boolean isBuiltin) {
        super(name);
        this.isBuiltin = isBuiltin;
    }


    public XSDSimpleType() {
    }

    public XSDSimpleType(XMLName n) {
        super(n);
    }

    public XSDSimpleType(String namespaceURI, String localName, String prefix)
    {
        super(namespaceURI, localName, prefix);
    }

    public boolean isBuiltin() {
        return this.isBuiltin;
    }

    public boolean isPrimitive() {
        return false;
    }

    /**
     * List and union types report anySimpleType by name, because neither carries a base reference
     * of its own, and only a restriction names a real base; when several components are set, the
     * first of list, union and restriction wins.
     */
    public XMLName getBaseType()
        throws XSDException
    {
        Debug.assertion(getParent() != null);

        if (list != null)
        {
            return SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME;
        }
        else if (union != null) 
        {
            return SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME;
        } 
        else if (restriction != null) 
        {
            return restriction.getBaseType();
        }
        else 
        {
            throw createEmptyTypeException();
        }
    }

    /**
     * Shared by getBaseType, getVariety and getListResolved when none of list, union or
     * restriction is set; the message starts with the local part of this object's XSD element
     * name.
     */
    private XSDValidityException createEmptyTypeException() {
        return new XSDValidityException(
            this.getXSDTypeName().getLocalName() +
            " cannot be empty");
    }

    /**
     * Only a restriction resolves its base object here, through its inline type or a lookup of its
     * base name; list and union types fall back to the superclass answer, even though getBaseType
     * names anySimpleType for them.
     */
    public XSDAnyType getBaseTypeObject()
        throws XSDException
    {
        Debug.assertion(getParent() != null);

        if (restriction != null)
        {
            return restriction.getBaseTypeObject();
        }
        else
        {
            return super.getBaseTypeObject();
        }
    }

    /**
     * A restriction takes the variety of its base, so a restriction of a list type reports LIST
     * and a restriction of an atomic type reports ATOMIC.
     */
    public SimpleTypeVariety getVariety() 
        throws XSDException 
    {
        Debug.assertion(getParent() != null);

        if (list != null) {
            return SimpleTypeVariety.LIST;
        } else if (union != null) {
            return SimpleTypeVariety.UNION;
        } else if (restriction != null) {
            return restriction.getVariety();
        } else
        throw createEmptyTypeException();
    }

    /**
     * Returns this type or one of it's base types that acts as a primitive type, i.e.
     * anySimpleType is transparent, ENTITY is transparent, etc., because one of it's
     * basetypes is a primtiive type.
     * 
     */
    public XSDBaseSimpleType getBasePrimitiveTypeObject() 
        throws XSDException 
    {
        XSDAnyType t;
        // Climbs through getBaseTypeObject and stops at the first XSDPrimitiveSimpleType: for T
        // restricting U, which restricts primitive P, the loop visits T, then U, and returns P.
        for (t = this; t != null; t=t.getBaseTypeObject()) {
            if (t instanceof XSDPrimitiveSimpleType) {
                return (XSDPrimitiveSimpleType) t;
            }
        }
        XMLName name = (t == null ? null : t.getXMLName());
        throw new weblogic.utils.AssertionError("failed to find true base type for " + name);
    }

    /**
     * Gathers the facet slots of this type and of each base that is a non-built-in XSDSimpleType,
     * nearest first, and stops at a built-in base, at a base of another class, or at null. For T
     * restricting U, which restricts a built-in B, the result is mergeFacets applied to T's slots
     * and U's slots. The type itself must not be built-in.
     */
    public ArrayList getResolvedFacets() throws XSDException {
        LinkedList list = new LinkedList();
        XSDAnyType t = this;
        getFacets();
        Debug.assertion(t != null);

        Debug.assertion(t instanceof XSDSimpleType);
        Debug.assertion(! t.isBuiltin(), "" + getXMLName());
        while (t != null && t instanceof XSDSimpleType && !t.isBuiltin()) {
            list.add(((XSDSimpleType) t).getFacets());
            Debug.assertion(!list.isEmpty());
            t = t.getBaseTypeObject();
        }
        Debug.assertion(!list.isEmpty());
        // The fold starts from this type's own slots and merges in one base at a time, each one
        // step farther up the chain, so the more derived slots are always the first argument.
        ArrayList ret = (ArrayList) list.removeFirst();
        while (! list.isEmpty()) {
            ArrayList l = (ArrayList) list.removeFirst();
            ret = mergeFacets(ret, l);
        }
        return ret;
    }


    /**
     * Returns one slot per facet type code, 0 through getMaxFacetType inclusive, with null where a
     * facet is unset. With a maximum of 12 the list holds 13 entries, and totalDigits lands in
     * slot 11.
     */
    public ArrayList getFacets()
        throws XSDValidityException
    {
        final int maxFacetType = XSDFacet.getMaxFacetType();
        // The constructor argument only sets capacity, so the loop must add maxFacetType + 1
        // nulls; otherwise the set(type, f) call below would throw IndexOutOfBoundsException.
        ArrayList facets = new ArrayList(maxFacetType);
        for (int i=0;i<=maxFacetType;++i) {
            facets.add(null);
        }

        final XSDSimpleTypeRestriction r = getRestriction();
        if (r != null) 
        {
            final List l = r.getFacets();
            if (l == null || l.isEmpty()) {
                return facets;
            }
            // Enumeration and pattern facets may repeat, so their values are gathered into sets,
            // and equal values collapse to one entry.
            HashSet enumerations = new HashSet();
            HashSet patterns = new HashSet();
            for (Iterator i = l.iterator(); i.hasNext(); ) 
            {
                final XSDFacet f = (XSDFacet) i.next();
                if (f.isEnumeration()) 
                {
                    enumerations.add(f.getValue());
                } 
                else if(f.isPattern()) 
                {
                    patterns.add(f.getValue());
                } else {
                    // Every other facet kind may appear at most once and is stored as the facet
                    // object at the index of its type code.
                    final int type = f.getFacetType();
                    // error if facet type already set.
                    if (facets.get(type) != null)
                    {
                        throw new XSDValidityException(
                            "Duplicate facets of type "
                            + f.getFacetTypeString() + " not allowed");
                    }
                    facets.set(type, f);
                }
            }
            // These two slots hold a HashSet of values rather than a facet object, and each stays
            // null when no facet of its kind exists. For enumerations a, b and a plus one
            // whiteSpace facet, the ENUMERATION slot gets {a, b} and the WHITESPACE slot gets the
            // facet.
            if (! enumerations.isEmpty())  {
                // enumeration facet slot
                facets.set(XSDFacet.ENUMERATION, enumerations);
            }
            if (! patterns.isEmpty())  {
                // pattern facet slot
                facets.set(XSDFacet.PATTERN, patterns);
            }

        }
        return facets;
    }


    // Property 'memberTypes'

    public void addMemberType(XMLName t) {
        if (memberTypes == null) {
            memberTypes = new ArrayList();
        }
        memberTypes.add(t);
    }

    public void removeMemberType(XMLName t) {
        if (memberTypes == null)
            return;

        // Removes only the first element equal to t, as List.remove(Object) does.
        memberTypes.remove(t);
    }

    // Property 'list'
    public XSDList getList() {
        return list;
    }

    public void setList(XSDList list) {
        // Unlike setRestriction, this does not make this type the parent of the list.
        this.list = list;
    }

    // Property 'union'
    public XSDUnion getUnion() {
        return union;
    }

    public void setUnion(XSDUnion un) {
        union = un;
    }

    /**
     * return the list that defines the current type or null if it's not a list.
     * This gets the base type lists, where getList() does not.
     */
    public XSDList getListResolved() 
        throws XSDException 
    {
        // Recurses through restriction bases. For T restricting U, which restricts list type L, T
        // asks U, U asks L, and L returns its own list. A union met on the way yields null.
        if (list != null){
            return list;
        }
        else if (union != null) {
            return null;
        }
        else if (restriction != null) {
            XSDBaseSimpleType baseType = restriction.getBaseTypeObject();
            return baseType.getListResolved();
        }
        else {
            throw createEmptyTypeException();
        }
    }

    // Property 'restriction'
    public XSDSimpleTypeRestriction getRestriction() {
        return restriction;
    }

    public void setRestriction(XSDSimpleTypeRestriction r) {
        restriction = r;
        // Makes this type the parent of the restriction; a null argument fails here with a
        // NullPointerException.
        r.setParent(this);
    }

    /**
     * Returns true if the primitive base type of this atomic type
     * supports the given facet.
     */
    protected boolean isLegalFacetAtomic(int facetType)
        throws XSDException
    {
        Debug.assertion(facetType <= XSDFacet.getMaxFacetType());
        Debug.assertion(getVariety() == SimpleTypeVariety.ATOMIC);
        XSDSchema schema = XSDSchema.getSchema(this);
        Debug.assertion(schema != null, "null schema for this: " + this + " : " + this.getXMLName());
        // Resolves base type names through the owning schema, whereas getBasePrimitiveTypeObject
        // follows base objects.
        XSDPrimitiveSimpleType primitive = findBasePrimitiveType(schema);
        return primitive.isLegalFacetAtomic(facetType);
    }

    /**
     * Looks up the name from getBaseType in the schema and recurses while the result is a
     * non-primitive XSDSimpleType. For T restricting U, which restricts primitive P, T finds U and
     * U finds P. A base that is not a simple type ends with an AssertionError.
     */
    private XSDPrimitiveSimpleType findBasePrimitiveType(XSDSchema schema)
        throws XSDException
    {
        XSDAnyType type = schema.getType(getBaseType());
        if (type instanceof XSDPrimitiveSimpleType) {
            return (XSDPrimitiveSimpleType) type;
        } else if (type instanceof XSDSimpleType) {
            return ((XSDSimpleType)type).findBasePrimitiveType(schema);
        } else {
            throw new weblogic.utils.AssertionError("base type of simple type must be simple type");
        }
    }


    // ChildObjectList implementation
    public XSDObjectIterator getChildren() {
        SimpleTypeVariety variety = null;
        Debug.assertion(getParent() != null);
        // An XSDException from getVariety, such as the empty-type error, is dropped and leaves
        // variety null, so an empty definition returns null instead of throwing.
        try {
            variety = getVariety();
        } catch (XSDException e) {
        }

        if (variety == SimpleTypeVariety.ATOMIC) {
            return new AtomicChildItr();
        } else if (variety == SimpleTypeVariety.LIST) {
            return new ListChildItr();
        } else if (variety == SimpleTypeVariety.UNION) {
            return new UnionChildItr();
        } else {
            return null;
        }
    }

    /**
     * Each of the three iterators yields its one component and is then exhausted. idx starts at 1
     * when the field is null, which gives an empty iterator, so whether an iterator is empty is
     * fixed when it is created.
     */
    private class AtomicChildItr
        implements XSDObjectIterator
    {
        int idx = (XSDSimpleType.this.restriction == null) ? 1 : 0;

        public XSDObject next()
            throws NoSuchElementException
        {
            if (idx == 0) {
                idx++;
                return XSDSimpleType.this.restriction;
            } else {
                throw new NoSuchElementException();
            }
        }

        public boolean hasNext()
        {
            return idx == 0;
        }
    }

    private class UnionChildItr
        implements XSDObjectIterator
    {
        int idx = (XSDSimpleType.this.union == null) ? 1 : 0;

        public XSDObject next()
            throws NoSuchElementException
        {
            if (idx == 0) {
                idx++;
                return XSDSimpleType.this.union;
            } else {
                throw new NoSuchElementException();
            }
        }

        public boolean hasNext()
        {
            return idx == 0;
        }
    }

    private class ListChildItr
        implements XSDObjectIterator
    {
        int idx = (XSDSimpleType.this.list == null) ? 1 : 0;

        public XSDObject next()
            throws NoSuchElementException
        {
            if (idx == 0) {
                idx++;
                return XSDSimpleType.this.list;
            } else {
                throw new NoSuchElementException();
            }
        }

        public boolean hasNext()
        {
            return idx == 0;
        }
    }

    /**
     * The union, list and restriction are each replaced by their own clone, and the member names
     * go through ExpName.cloneListofXMLNames, so the copy does not hold this type's component
     * objects.
     */
    public Object clone() {
        XSDSimpleType copy = (XSDSimpleType) super.clone();
        copy.memberTypes = ExpName.cloneListofXMLNames(this.memberTypes);
        copy.union = (this.union == null ? null : (XSDUnion) this.union.clone());
        copy.list = (this.list == null ? null : (XSDList) this.list.clone());
        copy.restriction = (this.restriction == null ? null : (XSDSimpleTypeRestriction) this.restriction.clone());
        return copy;
    }
}
