/*
 * Models a schema element declaration that is also a particle, so it can sit inside a content
 * model with its own occurrence bounds. The element's type comes from one of three sources: an
 * anonymous type, a named type, or a reference to another element. getTypeObject resolves them in
 * that order. getSubAttributes writes out only the attributes that were explicitly set, and
 * getChildren walks the nested schema objects. clone gives the copy its own occurrence bounds,
 * names and anonymous type.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.collections.CombinedIterator;
import weblogic.utils.collections.SingleItemIterator;
import weblogic.xml.stream.XMLName;

public class XSDElement extends XSDNamedObject
    implements XSDParticle,
               Cloneable  {

    /**
     * Occurrence bounds start at minOccurs 1 and maxOccurs 1, and every occurrence getter and
     * setter below delegates to this object.
     */
    private ParticleImpl particleInfo = new ParticleImpl(1L, 1L);

    private XMLName ref;
    private XMLName type;
    private XSDAnyType anonymousType;
    /**
     * Created lazily by addIdentityConstraint. A null value means there are no constraints, and
     * the getter, the remover and the child iterator all treat null as empty.
     */
    private List     identityConstraints;  // ordered

    private BlockSet block;
    private Boolean  abstract_att;
    private Boolean  nillable;
    private DerivationSet final_att;

    private FormChoice  form;
    private ValueConstraint valueConstraint;


    private String substitutionGroup;

    public XSDElement(XMLName name) {
        super(name);
    }

    public XSDElement(String namespace, String localName, String prefix) {
        super(new ExpName(namespace, localName, prefix));
    }

    public XSDElement()  {
        this(null, null, null);
    }

    public int getTypeCode()
    {
        return 2;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.ELEMENT_ENAME;
    }

    public XMLName getType() {
        return type;
    }

    public XSDAnyType getTypeObject()
        throws XSDException
    { 
        // an anonymous type will be present if and only if
        // neither the ref or type attributes are present
        // part 1, section 4.4.3 of spec says this:
        // >> If there is one anonymous ·type definition·
        // >>      child of the <element>
        // >>      element information items, then the element information
        // >>      item has the {type definition} indicated by the ·type
        // >>      definition· component of that child.
        if (anonymousType != null) {
            // An anonymous type takes precedence over both type and ref.
            return anonymousType;
        }
        if (type != null) {
            // A named type that lookupType cannot resolve is reported as an XSDValidityException
            // rather than returned as null.
            XSDAnyType t = lookupType(type);
            if (t == null) {
                throw new
                    XSDValidityException("unable to resolve type name " + type);
            }
            return t;
        } if (ref != null) {
            XSDElement e = getRefObject();
            if (e == null) {
                throw createInvalidRefException(ref);
            }
            return e.getTypeObject();
        }

        // With no anonymous type, type or ref set, the element falls back to the anyType resolved
        // through lookupType.
        return (lookupType(SchemaTypes.XSD_ANY_TYPE_ENAME));
    }

    public void setType(XMLName type) {
        this.type = type;
    }

    public XMLName getRef() {
        return ref;
    }

    /**
     * Get the XSDElement that this element references
     * @returns the referenced element
     * @exception XSDException if ref is unset or cannot be resolved
     */

    public XSDElement getRefObject()
            throws XSDException 
    {
        // Unlike getTypeObject, this throws when ref is unset, so callers should check getRef()
        // first if a missing ref is not an error.
        if (ref == null) {
            throw new XSDException("ref attribute is unset");
        }
        XSDElement referent = lookupElement(ref);
        if (referent == null) {
            throw createInvalidRefException(ref);
        }
        return referent;

    }

    public void setRef(XMLName ref) {
        this.ref = ref;
    }

    /**
     * return the ValueConstraint, may be null
     */
    public ValueConstraint getValueConstraint() {
        return valueConstraint;
    }

    public void setValueConstraint(ValueConstraint constraint) {
        valueConstraint = constraint;
    }

    /**
     * Has this element a fixed value?
     * @returns true if this element is fixed
     */
    public boolean isFixed() {
        // Precondition: valueConstraint must be non-null, because it is dereferenced directly. The
        // same holds for hasDefault and getValueConstraintValue.
        return(valueConstraint.getType() == ValueConstraint.Type.FIXED);
    }

    /**
     * Has this element a default value?
     * @returns true if this element has a default
     */
    public boolean hasDefault() {
        return(valueConstraint.getType() == ValueConstraint.Type.DEFAULT);
    }

    /**
     * Get the value of the constraint, if it exists
     *
     */

    public String getValueConstraintValue()
    {
        return valueConstraint.getValue();
    }

    public String getSubstitutionGroup() {
        return substitutionGroup;
    }

    public void setSubstitutionGroup(String substitutionGroup) {
        this.substitutionGroup = substitutionGroup;
    }

    public DerivationSet getFinal() {
        return final_att;
    }

    public void setFinal(DerivationSet s) {
        final_att = s;
    }

    public BlockSet getBlock() {
        return block;
    }

    public void setBlock(BlockSet s) {
        block = s;
    }


    public XSDAnyType getAnonymousType()
    {
        return anonymousType;
    }

    public void setAnonymousType(XSDAnyType anonymousType) {
        this.anonymousType = anonymousType;
        // The argument must be non-null, since setParent is called on it. This links the anonymous
        // type back to this element.
        this.anonymousType.setParent(this);
    }

    public void addIdentityConstraint(XSDIdentityConstraint c) {
        if (identityConstraints == null) {
            identityConstraints = new ArrayList();
        }
        identityConstraints.add(c);
        // Each added constraint gets this element as its parent, but removeIdentityConstraint does
        // not clear that link.
        c.setParent(this);
    }


    public List getIdentityConstraints() {
        // When no constraint was ever added, this returns the shared immutable empty list.
        // Otherwise it returns a read-only view over the live list, which reflects later
        // additions.
        if (identityConstraints == null)
            return Collections.EMPTY_LIST;
        return Collections.unmodifiableList(identityConstraints);
    }

    public void removeIdentityConstraint(XSDIdentityConstraint c) {
        if (identityConstraints == null)
            return;
        identityConstraints.remove(c);
    }

    public BigInteger getMaxOccurs() {
        return particleInfo.getMaxOccurs();
    }

    public void setMaxOccurs(BigInteger maxOccurs) {
        particleInfo.setMaxOccurs(maxOccurs);
    }

    public BigInteger getMinOccurs() {
        return particleInfo.getMinOccurs();
    }

    public void setMinOccurs(BigInteger minOccurs) {
        particleInfo.setMinOccurs(minOccurs);
    }

    public boolean isMinSet() {
        return particleInfo.isMinSet();
    }

    public boolean isMaxSet() {
        return particleInfo.isMaxSet();
    }

    public boolean isMaxUnbounded() {
        return particleInfo.isMaxUnbounded();
    }

    public void setMaxUnbounded(boolean unbounded) {
        particleInfo.setMaxUnbounded(unbounded);
    }

    public FormChoice getForm() {
        return form;
    }

    public void setForm(FormChoice form) {
        this.form = form;
    }

    public Boolean isNillable() {
        return nillable;
    }

    public void setNillable(boolean avalue) {
        nillable = makeBoolean(avalue);
    }

    public boolean isNillableDefaulted() {
        if (nillable == null)
            return false;
        else 
            return nillable.booleanValue();
    }

    public Boolean isAbstract() {
        return abstract_att;
    }

    public void setAbstract(boolean avalue) {
        abstract_att = makeBoolean(avalue);
    }

    /**
     * Resolution order: an explicit form wins. Otherwise the enclosing schema's elementFormDefault
     * decides. With no enclosing schema, the element counts as unqualified. For example, if form
     * is unset and the schema's elementFormDefault is qualified, this returns true.
     */
    public boolean isFormQualifiedResolved() {
        if (form != null) {
            return (form == FormChoice.QUALIFIED);
        }

        XSDSchema schema = XSDSchema.getSchema(this);
        if (schema != null) {
            return schema.isElementFormDefaultQualified();
        }
        return false;
    }

    protected void getSubAttributes(List attributes, boolean trustPrefix) {
        super.getSubAttributes(attributes, trustPrefix);
        // ref is written from its qualified name directly, whereas type below goes through
        // getXMLNameAsXML and therefore honours trustPrefix.
        if (ref != null) {
            // TODO: treat as resolvable?
            attributes.add(new XSDObjectAttribute("ref", ref.getQualifiedName()));
        }

        if (type != null) {
            String typeName = getXMLNameAsXML(type, trustPrefix);
            attributes.add(new XSDObjectAttribute("type", typeName));
        }


        if (form != null) {
            String stringValue = form.toString();
            attributes.add(new XSDObjectAttribute("form", stringValue));
        }

        if (nillable != null) {
            String stringValue = XSDObject.booleanAttribute(nillable);
            attributes.add(new XSDObjectAttribute("nillable", stringValue));
        }

        if (abstract_att != null) {
            String stringValue = XSDObject.booleanAttribute(abstract_att);
            attributes.add(new XSDObjectAttribute("abstract", stringValue));
        }

        if (final_att != null) {
            attributes.add(new
                           XSDObjectAttribute("final", final_att.toXMLString()));
        }

        if (block != null) {
            attributes.add(new
                           XSDObjectAttribute("block", block.toXMLString()));
        }


        if (substitutionGroup != null) {
            attributes.add(new
                           XSDObjectAttribute("substitutionGroup",
                                              substitutionGroup));
        }
        if (valueConstraint != null) {
            // The constraint's kind supplies the attribute name, so a fixed constraint and a
            // default constraint are written under different attributes, each with the same stored
            // value.
            String name = valueConstraint.getType().toXMLString();
            String value = valueConstraint.getValue();
            attributes.add(new XSDObjectAttribute(name, value));
        }
        
        // minOccurs and maxOccurs are appended last, through the shared particle helper.
        XSDObject.addParticleAttributes(attributes, this);
    }


    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    /**
     * Yields the anonymous type first and then the identity constraints. Each source is captured
     * as an iterator when the ChildItr is constructed.
     */
    private class ChildItr implements XSDObjectIterator {
        private final Iterator multi_itr;
        ChildItr() {
            // The capacity is 2 because there are at most two sources: the anonymous type and the
            // constraint list.
            ArrayList lists = new ArrayList(2);
            if (anonymousType != null) {
                lists.add(new SingleItemIterator(anonymousType));
            }
            if (identityConstraints != null &&
                identityConstraints.size() > 0) {
                lists.add(identityConstraints.iterator());
            }
            multi_itr = new CombinedIterator(lists);
        }

        public XSDObject next()
            throws NoSuchElementException
        {
            return (XSDObject)multi_itr.next();
        }
        public boolean hasNext() {
            return multi_itr.hasNext();
        }
    }

    public Object clone() {
        XSDElement o = (XSDElement) super.clone();
        // The particle info is cloned so that changing occurrence bounds on the copy leaves the
        // original untouched.
        o.particleInfo = (ParticleImpl)particleInfo.clone();
        if (this.ref != null) {
            // Names are copied into fresh ExpName objects rather than shared.
            o.ref = new ExpName(this.ref);
        }
        if (this.type != null) {
            o.type = new ExpName(this.type);
        }
        if (this.anonymousType != null) {
            o.anonymousType = (XSDAnyType)anonymousType.clone();
        }
        if (this.identityConstraints != null) {
            // ArrayList.clone copies the list but not its elements. The copy can add or remove
            // constraints independently, but the constraint objects themselves are shared with the
            // original.
            o.identityConstraints = (List)((ArrayList)identityConstraints).clone();
        }
        // valueConstraint and form are assigned by reference, so the copy shares them with the
        // original.
        o.valueConstraint = valueConstraint;
        o.form = form;
        if (this.nillable != null) {
            // A fresh Boolean with the same value is created whenever nillable was set, and null
            // is kept when it was not.
            o.nillable = new Boolean(nillable.booleanValue());
        } else
            o.nillable = null;
        return o;
    }
}
