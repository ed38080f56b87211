package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
 * Complex type model; simpleContent, complexContent and contentModel each describe the content,
 * and the accessors below check them in a fixed order.
 */
public class XSDComplexType extends XSDAnyType
    implements Cloneable
{
    // CHECK: between complexContent and contentModel is mutually exclusive
    private XSDSimpleContent simpleContent;
    private XSDComplexContent complexContent;
    private XSDParticle contentModel;

    private List                attributeList  = new ArrayList();
    private XSDAnyAttribute     anyAttribute   = null;

    private DerivationSet       block;
    private DerivationSet       final_att;

    private Boolean             mixed;
    private Boolean             abstract_att;

    private final static boolean DEBUG = true;

    public XSDComplexType()
    {
        super(new ExpName(null, null));
    }

    public XSDComplexType(XMLName name)
    {
        super(name);
    }

    public XSDComplexType(String namespace, String localName, String prefix)
    {
        super(namespace, localName, prefix);
    }

    public int getTypeCode()
    {
        return 4;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.COMPLEX_TYPE_ENAME;
    }

    /**
     * simpleContent is checked before complexContent, so if both were set the simple content's
     * base type would be returned.
     */
    public XMLName getBaseType()
        throws XSDValidityException
    {
        // find the base type
        if (simpleContent != null)
            return simpleContent.getBaseType();
        if (complexContent != null)
            return complexContent.getBaseType();
        else
            // from part 1, section 3.4.3
            // "A ·complex type definition· which has neither a
            // nested <simpleContent> element, nor a <complexContent>
            // element, is derived  from xsd:anyType by restriction."
            return SchemaTypes.XSD_ANY_TYPE_ENAME;
    }

    public boolean isBuiltin()
    {
        return false;
    }

    /**
     * The order of the checks is significant: an explicit mixed="true" wins over everything, and a
     * direct content model is checked before complexContent.
     */
    public ContentType getContentType()
        throws XSDValidityException
    {
        // if the "simplified", flattened type is empty, the this
        // type is going to wind up being the empty type.  This is
        // an approximation, but it works ok for now.  We might be able
        // to do better by doing the proper algorithm (see Part 1,
        // section 3.4.2).

        if (isMixedDefaulted()) {
            return ContentType.MIXED;
        } else if (simpleContent != null) {
            return ContentType.SIMPLE;
        } else if (contentModel != null) {
            return ContentType.ELEMENT_ONLY;
        } else if (complexContent != null) {
            if (complexContent.isRestriction()) {
                // For restriction, PS#1 section 3.4.2 says:
                // contentType type is empty if
                //   effective_content (see table 10) is empty AND
                //   The ·simplified resolved complex type· has mixed content
                //   AND effective_mixed is true OR empty content

                XSDParticle content =
                    complexContent.getDerivation().getContentModel();
                if (content == null) {
                    return ContentType.EMPTY;
                }
                // check for dumb case where papa has a content model,
                // but the content model is empty so the content ends up
                // being empty
                if (content instanceof XSDChoice) {
                    // An empty choice only makes the content empty when the choice itself may
                    // occur zero times.
                    XSDChoice choice = (XSDChoice)content;
                    if (choice.getContentModel().isEmpty() &&
                        choice.isMinOccursZero())
                        return ContentType.EMPTY;
                } else if (content instanceof XSDAll  ||
                           content instanceof XSDSequence) {
                    // An empty all or sequence gives empty content whatever its occurrence bounds.
                    if (((XSDModelGroup)content).getContentModel().isEmpty())
                        return ContentType.EMPTY;
                }
            } // end restriction

            // Extensions, and restrictions whose inherited model is not empty, fall through to
            // here.
            if (complexContent.isMixedDefaulted()) {
                return ContentType.MIXED;
            } else {
                return ContentType.ELEMENT_ONLY;
            }
        } else {
            // from section 3.4.2 of Part 1:
            // "then {content type} is empty if
            //  effective_content is empty or {base type definition} is s-t-s,
            // and effective_mixed is false"
            return ContentType.EMPTY;
        }
    }



    /**
     * Get a list of resolved facets for this type.
     */
    public ArrayList getResolvedFacets()
        throws XSDException
    {
        // Holds one facet list per level, ordered from this type out to its nearest builtin
        // ancestor.
        LinkedList facetsList = new LinkedList();
        ArrayList facets = getFacets(); // needed only to check validity

        XSDAnyType type = this;
        Debug.assertion(type != null);
        while (type != null &&
               (type instanceof XSDAnyType) && !type.isBuiltin()) {
            facetsList.add(type.getFacets());
            Debug.assertion(!facetsList.isEmpty());
            type = type.getBaseTypeObject();
        }
        Debug.assertion(!facetsList.isEmpty());
        // now, handle all the inheritence madness
        facets = (ArrayList)facetsList.removeFirst();
        while (!facetsList.isEmpty()) {
            ArrayList nextLevelFacets = (ArrayList)facetsList.removeFirst();
            facets = mergeFacets(facets, nextLevelFacets);
        }
        return facets;
    }


    /**
     * Get a list of local facets for this type
     */
    public ArrayList getFacets()
        throws XSDValidityException
    {
        // index by facet type
        ArrayList facets = createEmptyFacets();

        // no facets if we don't have simple content
        if (simpleContent == null)
            return facets;

        // no facets if we are derived by extension
        if (simpleContent.isExtension())
            return facets;

        // we are restrictin the simple content, so we can have facets
        XSDSimpleContentRestriction simpleContentRestriction =
            (XSDSimpleContentRestriction)simpleContent.getDerivation();
        Iterator iter;

        List facetList = simpleContentRestriction.getFacets();
        if (facetList == null || facetList.isEmpty())
            return facets; // empty facets

        // Sets drop repeated enumeration or pattern values, and their order is not kept.
        Set enumerations = new HashSet();
        Set patterns = new HashSet();
        // create per-facet elements from
        for (iter = facetList.iterator(); iter.hasNext(); ) {
            XSDFacet xsdFacet = (XSDFacet)iter.next();
            // enumeration and pattern values are collected into sets
            if (xsdFacet.isEnumeration()) {
                enumerations.add(xsdFacet.getValue());
            } else if (xsdFacet.isPattern()) {
                patterns.add(xsdFacet.getValue());
            } else {
                int type = xsdFacet.getFacetType();
                // A second facet with the same type code, for example two maxLength facets, is
                // rejected.
                if (facets.get(type) != null) {
                    String message = "Duplicate facets of type " +
                        xsdFacet.getFacetTypeString() + " not allowed";
                    throw new XSDValidityException(message);
                }
                 facets.set(type, xsdFacet);
            }
        }
        if (!enumerations.isEmpty()) {
            // The enumeration slot holds a Set of values rather than an XSDFacet.
            facets.set(XSDFacet.ENUMERATION, enumerations);
        }
        if (!patterns.isEmpty()) {
            // The pattern slot also holds a Set of pattern values, not a single facet.
            facets.set(XSDFacet.PATTERN, patterns);
        }
        return facets;
    }



    /**
     * Is this type derived by extension.
     */
    public boolean isExtension()
        throws XSDValidityException
    {
        // A type with no content of any kind counts as a restriction, so it is never an extension.
        return(! isRestriction());
    }

    public boolean isRestriction()
        throws XSDValidityException
    {
        // if we have a new content model, we are certainly a restrction
        if (contentModel != null)
            return true;

        // Without a direct content model, the derivation of simple or complex content decides.
        if (simpleContent != null)
            return simpleContent.isRestriction();
        
        if (complexContent != null)
            return complexContent.isRestriction();

        // With no content of any kind, the type is an implicit restriction of anyType.
        Debug.assertion(getContentType() == ContentType.EMPTY || isMixedDefaulted());
        // empty (or mixed but empty) type -- it's a restriction of any type
        return true;
    }

    /**
     * Returns null when mixed was never set; isMixedDefaulted maps that to false.
     */
    public Boolean isMixed() {
        return mixed;
    }

    /**
     *  returns the mixed value if it has been explicitly set,
     *  otherwise false.
     */
    public boolean isMixedDefaulted()
    {
        if (mixed == null)
            return false;
        else
            return mixed.booleanValue();
    }

    public void setMixed(boolean val) {
        mixed = makeBoolean(val);
    }

    public Boolean isAbstract()
    {
        return abstract_att;
    }

    public boolean isAbstractDefaulted()
    {
        if (abstract_att == null)
            return false;
        else
            return abstract_att.booleanValue();
    }

    public void setAbstract(boolean val)
    {
        abstract_att = makeBoolean(val);
    }


    public DerivationSet getBlock() {
        return block;
    }

    public void setBlock(DerivationSet s) {
        block = s;
    }

    public DerivationSet getFinal() {
        return final_att;
    }

    public void setFinal(DerivationSet s) {
        final_att = s;
    }

    public XSDSimpleContent getSimpleContent()
    {
        return simpleContent;
    }

    public void setSimpleContent(XSDSimpleContent simpleContent)
    {
        this.simpleContent = simpleContent;
    }


    public XSDComplexContent getComplexContent()
    {
        return complexContent;
    }

    public void setComplexContent(XSDComplexContent complexContent)
    {
        this.complexContent = complexContent;
    }

    public XSDParticle getContentModel() {
        return contentModel;
    }

    public void setContentModel(XSDParticle m) {
        // m must be non-null, because its parent is set to this type.
        contentModel = m;
        ((XSDObject)m).setParent(this);
    }

    public XSDParticle getResolvedContentModel()
        throws XSDValidityException
    {
        // A type may hold its model directly or through complexContent, but not both.
        if (contentModel != null && complexContent != null)
            throw new
                XSDValidityException(
                "only one of complexContent and  contentModel may be non-null");

        if (contentModel != null)
            return contentModel;
        else  if (complexContent == null)
            return null;
        else {
            // For complexContent, the model comes from its derivation, which may not have one.
            XSDComplexContentDerivation cc = complexContent.getDerivation();
            if (cc == null)
                return null;
            else
                return cc.getContentModel();

        }
    }


    public void addAttribute(XSDAttributeBase attribute) {
        attributeList.add(attribute);
        attribute.setParent(this);
    }

    public List getAttributes() {
        // This is a read-only view; changes go through addAttribute and removeAttribute so that
        // parents stay set.
        return Collections.unmodifiableList(attributeList);
    }

    public XSDAttribute[] getAttributesExpanded()
        throws XSDException
    {
        // When simple or complex content is present, the local attributeList is not consulted; the
        // derivation supplies the attributes.
        if (complexContent != null) {
            return complexContent.getDerivation().getAttributesExpanded();
        } else  if (simpleContent != null) {
            return simpleContent.getDerivation().getAttributesExpanded();
        }

        int len = attributeList.size();
        // For example, 8 local entries give an initial capacity of 10.
        int estimate = len + len/4;  // guess that resolving each attr group
                                     // will expand to one attribute extra
        List al = new ArrayList(estimate);

        Iterator iterator = attributeList.iterator();
        
        while (iterator.hasNext()) {
            XSDAttributeBase attBase = (XSDAttributeBase)iterator.next();
            // Groups are replaced by their resolved attributes, in declaration order.
            if (attBase instanceof XSDAttributeGroup) {
                XSDAttributeGroup attGroup = (XSDAttributeGroup)attBase;
                al.addAll(attGroup.getResolvedAttributes());
            } else if (attBase instanceof XSDAttribute) {
                al.add((XSDAttribute)attBase);
            } else {
                throw new weblogic.utils.AssertionError("unknown type");
            }
        }
        return (XSDAttribute[])al.toArray(new XSDAttribute[al.size()]);
    }

    public XSDAttributeBase[] getAttributesAsArray() {
        XSDAttributeBase m[] = new XSDAttributeBase[attributeList.size()];
         return (XSDAttributeBase[])attributeList.toArray(m);
    }

    public void removeAttribute(XSDAttributeBase attribute) {
        attributeList.remove(attribute);
    }

    /**
     * Get the attribute wildcard.
     */
    public XSDAnyAttribute getAnyAttribute() {
        return anyAttribute;
    }

    public void setAnyAttribute(XSDAnyAttribute attr) {
        anyAttribute = attr;
    }


    protected void getSubAttributes(List attributes, boolean trustPrefix) {
        super.getSubAttributes(attributes, trustPrefix);
        // Only values that were explicitly set are written, so defaults never appear in the
        // output.
        if (mixed != null) {
            String value = XSDObject.booleanAttribute(mixed);
            attributes.add(new XSDObjectAttribute("mixed", value));
        }

        if (block != null) {
            attributes.add(new XSDObjectAttribute("block", block.toXMLString()));
        }

        if (final_att != null) {
            attributes.add(new
                XSDObjectAttribute("final", final_att.toXMLString()));
        }

        if (abstract_att != null) {
            String value = XSDObject.booleanAttribute(abstract_att);
            attributes.add(new XSDObjectAttribute("abstract", value));
        }

    }

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    /**
     * The child list is fixed when the iterator is built, so later edits to the type are not seen.
     */
    private class ChildItr implements XSDObjectIterator {
        private Iterator itr;
        ChildItr() {
            // Children are listed in this order: content model, simple content, complex content,
            // attributes, attribute wildcard.
            List l = new ArrayList();
            if (contentModel != null)
                l.add(contentModel);
            if (simpleContent != null)
                l.add(simpleContent);
            if (complexContent != null)
                l.add(complexContent);
            if (attributeList != null)
                l.addAll(attributeList);
            if (anyAttribute != null)
                l.add(anyAttribute);
            itr = l.iterator();
        }

        public XSDObject next()
            throws NoSuchElementException
        {
            return (XSDObject)itr.next();
        }

        public boolean hasNext() {
            return itr.hasNext();
        }


    }

    public Object clone() {
        XSDComplexType o = (XSDComplexType) super.clone();
        if (this.contentModel != null) {
            o.contentModel = (XSDParticle)this.contentModel.clone();
        } else {
            o.contentModel = null;
        }
        if (this.simpleContent != null) {
            o.simpleContent = (XSDSimpleContent)this.simpleContent.clone();
        } else
            o.simpleContent = null;

        if (this.complexContent != null) {
            o.complexContent = (XSDComplexContent)this.complexContent.clone();
        } else {
            o.complexContent = null;
        }
        if (this.attributeList != null) {
            o.attributeList = new ArrayList(this.attributeList.size());
            for (Iterator it = this.attributeList.iterator(); it.hasNext();) {
                Object at = it.next();
                if (at instanceof XSDAttributeBase) {
                    // Cloned attributes are added through addAttribute, so their parent becomes
                    // the clone rather than the original.
                    o.addAttribute((XSDAttributeBase)
                                    ((XSDAttributeBase)at).clone());
                }
                // TODO proper handling of reference
            }
        } else {
            o.attributeList = null;
        }
        return o;
    }

}
