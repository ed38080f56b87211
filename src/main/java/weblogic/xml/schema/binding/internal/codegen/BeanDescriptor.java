package weblogic.xml.schema.binding.internal.codegen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import weblogic.utils.Debug;
import weblogic.utils.collections.CombinedIterator;
import weblogic.xml.schema.binding.CustomSchema;
import weblogic.xml.schema.binding.ModelGroupCompositor;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Defines the structure of the information required to express
 * an XML schema type as a java bean.
 *
 */
public class
        BeanDescriptor
        implements Cloneable
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    private static final boolean ASSERT = true;

    //---------------------------------------------------------------------
    // fields
    //---------------------------------------------------------------------

    private List attributeProperties = new ArrayList();

    /**
     * Holds every property whose isXmlAttribute() is false. Iteration always yields attributes
     * before these.
     */
    private List elementProperties = new ArrayList();

    private XMLName xmlName;

    private String javaName; // fully qualifed.

    private String generatedFilenameBase; // the packagename + filenamebase is unique.

    private String implName; // for fallback

    private boolean primitive = false;

    private boolean array = false;

    private boolean inMap = false;

    private boolean fallback = false;

    private boolean userJavaType = false;

    private boolean _abstract = false;

    private BeanDescriptor elementType = null;

    private String[] enumValues = null;

    private BeanDescriptor superType = null;

    private boolean collection = false;

    private boolean parentType = false;

    private boolean anonymousType = false;

    private boolean completeType = true;

    private CustomSchema customSchema = null;


    //---------------------------------------------------------------------
    // modelgroup
    //---------------------------------------------------------------------

    ModelGroupCompositor compositor = ModelGroupCompositor.SEQUENCE;


    //---------------------------------------------------------------------
    // occurance min/max
    //---------------------------------------------------------------------
    private long minOccurs = 1;

    public long getMinOccurs() {
        return minOccurs;
    }
    public void setMinOccurs(long i) {
        minOccurs = i;
    }

    private long maxOccurs = 1;

    public long getMaxOccurs() {
        return maxOccurs;
    }
    public void setMaxOccurs(long i) {
        maxOccurs = i;
    }

    //---------------------------------------------------------------------
    // exceptions
    //---------------------------------------------------------------------

    private boolean exception = false;

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    //---------------------------------------------------------------------
    // constructor parameters
    //---------------------------------------------------------------------

    private static final int[] EMPTY_INT_ARRAY = new int[]{ };

    /**
     * Starts as a shared empty array. clone() copies whatever array is set.
     */
    private int[] constructorPropertyList = EMPTY_INT_ARRAY;

    public void setConstructorPropertyList(int[] constructorPropertyList) {
        this.constructorPropertyList = constructorPropertyList;
    }

    public int[] getConstructorPropertyList() {
        return constructorPropertyList;
    }

    //---------------------------------------------------------------------
    // complextype
    //---------------------------------------------------------------------

    private boolean complexType = false;

    public boolean isComplexType() {
        return complexType;
    }

    public void setComplexType(boolean complexType) {
        this.complexType = complexType;
    }


    //---------------------------------------------------------------------
    // custom binding and schemas
    //---------------------------------------------------------------------

    public CustomSchema getCustomSchema() {
        return customSchema;
    }

    public void setCustomSchema(CustomSchema customSchema) {
        this.customSchema = customSchema;
    }

    public boolean hasCustomSchema() {
        return (customSchema != null);
    }


    //---------------------------------------------------------------------
    // completetype
    //---------------------------------------------------------------------

    /**
     * If this descriptor represents an xml complextype, it is complete
     * if all data for it is known. E.g, if the descriptor property types
     * or inherited types have not been qualified by the types
     * defined in a stub file or explicity by the user (second binding
     * configuration file, etc.
     */
    public boolean isCompleteType() {
        return completeType;
    }

    /**
     * see {@link #isCompleteType}.
     */
    public void setCompleteType(boolean completeType) {
        this.completeType = completeType;
    }

    //---------------------------------------------------------------------
    // simplecontent
    //---------------------------------------------------------------------

    /**
     * Returns true if this descriptor is a ComplexType based on
     * SimpleContent, i.e.:
     */
    /*
     * <complexType name="SoundFile">
     *   <simpleContent>
     *     <extension base="string">
     *       <attribute name="encoding" type="string"/>
     *     </extension>
     *   </simpleContent>
     * </complexType>
     * ...
     * <soundfile encoding="MIME">soundfile.mpg</soundfile>
     */
    public boolean isSimpleContentComplexType() {
        // assert that if we're right about this guy based on his member variables,
        // then there should be up to one  BeanProperty in the elementProperties list,
        // and it should be the simpleContent property.

        if (getSimpleContentProperty() != null)
            Debug.assertion(complexType && simpleContent);

        // True only when both flags are set. The assertion above ties a lone simple content
        // element property to both flags being true.
        return (complexType && simpleContent);
    }

    /**
     * If this is a complex type descriptor, and the content of this type is
     * simple, then there is a single element property which is the simple unnamed
     * content which holds the simpletype instance.
     */
    public BeanProperty getSimpleContentProperty() {
        // Only a descriptor with exactly one element property can have a simple content property.
        // Zero or several elements give null, and attributes are not counted.
        if (elementProperties.size() == 1) {
            BeanProperty prop = (BeanProperty) elementProperties.get(0);
            if (prop.isSimpleContentProperty())
                return prop;
        }

        return null;
    }

    /**
     * Same as getSimpleContentProperty(), but checks the entire class hierarchy (
     * if it has one).
     */
    public BeanProperty getSimpleContentPropertyInherited() {
        // The nearest descriptor that has one wins. Like the other supertype walks, this needs a
        // superType chain that ends in null.
        BeanProperty prop = getSimpleContentProperty();
        if (prop != null)
            return prop;
        else if (superType != null)
            return superType.getSimpleContentPropertyInherited();
        else
            return null;
    }

    private boolean simpleContent = false;

    //---------------------------------------------------------------------
    // generatedFilenameBase
    //---------------------------------------------------------------------

    /**
     * The operative reason that each class needs to know this is because
     * it is possible for there to be conflicts of simple filename across
     * packages, e.g. my.package.xxx.Test and my.other.package.Test.
     * The generatedFilenameBase is the basis for the class names
     * generated for this descriptor.
     */
    public String
    getGeneratedFilenameBase() {
        return generatedFilenameBase;
    }


    public void
    setGeneratedFilenameBase(String generatedFilenameBase) {
        this.generatedFilenameBase = generatedFilenameBase;
    }


    //---------------------------------------------------------------------
    // facets
    //---------------------------------------------------------------------

    private ArrayList facets = null;

    public ArrayList getFacets() {
        return facets;
    }

    public void setFacets(ArrayList facets) {
        this.facets = facets;
    }

    public boolean hasFacets() {
        return (facets != null);
    }

    //---------------------------------------------------------------------
    // isAnonymousType
    //---------------------------------------------------------------------

    /**
     * This is true only if this type is defined inline as the
     * the subtype of an element declaration.
     * e.g. <element name="converter"> <complexType>..</complexType></element>
     */
    public boolean isAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(boolean anonymousType) {
        this.anonymousType = anonymousType;
    }

    //---------------------------------------------------------------------
    // parentType
    //---------------------------------------------------------------------

    /**
     * True if this guy is a base class of a complex type; i.e. his
     * name is referenced by someone as the "base" attribute.
     */
    public boolean isParentType() {
        return parentType;
    }

    public void setParentType(boolean parentType) {
        this.parentType = parentType;
    }

    /**
     * Returns true if this guy is a a parent type (as defined by
     * isParentType()), or if this type is in turn a subtype of another
     * type.
     */
    public boolean isInvolvedInInheritance() {
        return (parentType || (superType != null));
    }

    //---------------------------------------------------------------------
    // collection
    //---------------------------------------------------------------------

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    //---------------------------------------------------------------------
    // superType
    //---------------------------------------------------------------------

    public BeanDescriptor getSuperType() {
        return superType;
    }

    public void setSuperType(BeanDescriptor superType) {
        this.superType = superType;
    }

    //---------------------------------------------------------------------
    // elementType
    //---------------------------------------------------------------------

    /**
     * If this descriptor represents an XmlElement, the elementType is
     * the descriptor for the contents of the xml element.
     */
    public BeanDescriptor getElementType() {
        return elementType;
    }

    public void setElementType(BeanDescriptor elementType) {
        this.elementType = elementType;
    }

    public boolean isXmlElement() {
        return (elementType != null);
    }

    //---------------------------------------------------------------------
    // isAbstract
    //---------------------------------------------------------------------

    /**
     * Abstract classes cannot be directly serialized (but can have subtypes
     * with serializers).
     */
    public boolean isAbstract() {
        return _abstract;
    }

    public void setAbstract(boolean _abstract) {
        this._abstract = _abstract;
    }

    //---------------------------------------------------------------------
    // userjavatype
    //---------------------------------------------------------------------

    public boolean isUserJavaType() {
        return userJavaType;
    }

    public void setUserJavaType(boolean userJavaType) {
        this.userJavaType = userJavaType;
    }

    //---------------------------------------------------------------------
    //  enum
    //---------------------------------------------------------------------

    public String[] getEnumValues() {
        return enumValues;
    }

    public void setEnumValues(String[] enumValues) {
        this.enumValues = enumValues;
    }

    public boolean isEnum() {
        // A null or zero-length array does not count as an enum.
        return ((enumValues != null) && (enumValues.length > 0));
    }

    //---------------------------------------------------------------------
    // fallback: the generated java types are not bean-compliant
    //---------------------------------------------------------------------

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    //---------------------------------------------------------------------

    public int getSoapArrayDimension() {
        return soapArrayDimension;
    }

    public boolean isSoapArray() {
        // A dimension of zero or less means this is not a SOAP array. The field defaults to 0.
        return (soapArrayDimension > 0);
    }

    public void setSoapArrayDimension(int dimension) {
        soapArrayDimension = dimension;
    }

    private int soapArrayDimension;

    //---------------------------------------------------------------------
    // SIMPLECONTENT (beans made up of attributes and element content
    //---------------------------------------------------------------------

    public boolean isSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(boolean simpleContent) {
        this.simpleContent = simpleContent;
    }

    //---------------------------------------------------------------------
    // RPC-Encoded Properties
    //---------------------------------------------------------------------

    public boolean isInMap() {
        return inMap;
    }


    public void setInMap(boolean inMap) {
        this.inMap = inMap;
    }

    //---------------------------------------------------------------------
    // array
    //---------------------------------------------------------------------

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }


    //---------------------------------------------------------------------
    // primitive
    //---------------------------------------------------------------------

    /*
     * Primitives are primitive (as per isJavaPrimitive) or
     * simpleTypes of primitives (i.e. base time of e.g. int
     */
    public boolean isPrimitive() {
        return primitive;
    }

    public void setPrimitive(boolean primitive) {
        this.primitive = primitive;
    }


    //---------------------------------------------------------------------
    // implementation name
    //---------------------------------------------------------------------

    public String getImplName() {
        return implName;
    }

    public void setImplName(String implName) {
        this.implName = implName;
    }


    //---------------------------------------------------------------------
    // Property counts
    //---------------------------------------------------------------------

    public String
    getFullClassName() {
        return javaName.replace('$', '.');
    }


    public int
    getAttributeCount() {
        return attributeProperties.size();
    }


    public int
    getElementCount() {
        return elementProperties.size();
    }


    public int
    getPropertyCount() {
        // Counts only this descriptor's own attributes and elements, not inherited ones.
        return this.getAttributeCount() + this.getElementCount();
    }


    public boolean
    hasProperties() {
        return !attributeProperties.isEmpty() || !elementProperties.isEmpty();
    }

    //---------------------------------------------------------------------
    // Properties
    //---------------------------------------------------------------------

    public XMLName
    getXmlName() {
        return xmlName;
    }


    public void
    setXmlName(XMLName xmlName) {
        this.xmlName = xmlName;
    }

    public String
    getJavaName() {
        return javaName;
    }


    public void
    setJavaName(String javaName) {
        // javaName must be non-null. Names ending in ";;" or starting with "[L[" fail these
        // assertions.
        Debug.assertion(!javaName.endsWith(";;"), "BAD NAME: " + javaName);
        Debug.assertion(!javaName.startsWith("[L["), "BAD NAME: " + javaName);
        this.javaName = javaName;
    }


    public void
    addProperty(BeanProperty property) {
        // removeProperty routes by the same test, so isXmlAttribute() must not change between add
        // and remove, or the remove looks in the wrong list and does nothing.
        if (property.isXmlAttribute()) {
            attributeProperties.add(property);
        } else {
            elementProperties.add(property);
        }
    }

    public void
    removeProperty(BeanProperty prop) {
        if (prop.isXmlAttribute()) {
            attributeProperties.remove(prop);
        } else {
            elementProperties.remove(prop);
        }
    }


    /**
     * Returns a list of the properties of this descriptor and all of its
     * supertypes, ordered from super to subtype.
     * Given, Me <- Mom <- SuperMom
     * return ==> properties of SuperMom, Mom, Me
     */
    public List
    getPropertiesListIncludingInherited() {
        // Collects this descriptor and every supertype up to the first null superType. The chain
        // must end in null or this loop never stops.
        List descriptors = new ArrayList();
        BeanDescriptor d = this;
        while (d != null) {
            descriptors.add(d);
            d = d.getSuperType();
        }

        List propList = new ArrayList();

        // Walks the chain backwards so the root supertype's properties come first. For Me <- Mom,
        // the order is Mom's attributes, Mom's elements, Me's attributes, Me's elements.
        for (ListIterator li = descriptors.listIterator(descriptors.size()); li.hasPrevious(); ) {
            d = (BeanDescriptor) li.previous();
            Iterator propListItr = d.getProperties();
            while (propListItr.hasNext())
                propList.add(propListItr.next());
        }
        return propList;
    }

    public int
    getInheritedPropertiesCount() {
        // Total with inherited minus own count. If Mom has 2 properties and Me has 3, the full
        // list holds 5, so 5 - 3 = 2.
        return (getPropertiesListIncludingInherited().size() - getPropertyCount());
    }

    public Iterator
    getPropertiesIncludingInherited() {
        return getPropertiesListIncludingInherited().iterator();
    }

    public Iterator
    getProperties() {
        // Each call returns a new iterator over the live lists: attributes first, then elements.
        // Inherited properties are not included.
        return new PropertyIterator();
    }

    private
    class PropertyIterator
            implements Iterator
    {
        private Iterator aitr;
        private Iterator eitr;
        private boolean inAttributes = true;

        public
        PropertyIterator() {
            aitr = getAttributeProperties();
            eitr = getElementProperties();
        }

        public boolean
        hasNext() {
            // Once the attributes are used up, this switches to the element iterator. Callers must
            // call hasNext() before next(): after the last attribute, next() alone still reads the
            // attribute iterator and throws NoSuchElementException.
            if (inAttributes) {
                if (aitr.hasNext()) {
                    return true;
                } else {
                    inAttributes = false;
                    return eitr.hasNext();
                }
            } else {
                return eitr.hasNext();
            }
        }

        public Object
        next() {
            if (inAttributes) {
                return aitr.next();
            } else {
                return eitr.next();
            }
        }

        public void
        remove() {}
    }


    public Iterator
    getAttributeProperties() {
        return attributeProperties.iterator();
    }


    public Iterator
    getElementProperties() {
        return elementProperties.iterator();
    }


    public List
    getDependentDescriptors() {
        List descriptors = new ArrayList();

        for (Iterator i = getProperties(); i.hasNext(); ) {
            BeanProperty prop = (BeanProperty) i.next();
            // One entry per own property, attributes before elements, with repeated types kept.
            // The assertion below relies on this being exactly one per property.
            descriptors.add(prop.getType());
        }

        Debug.assertion((attributeProperties.size() + elementProperties.size())
                == descriptors.size());

        return descriptors;
    }


    /**
     * returns the BeanDescriptor's instance variable
     * javaName with the leading packagename removed. For
     * example, this:
     * <code>
     * com.superman.alfredPennyworth
     * </code>
     * becomes:
     * <code>
     * alfredPennyworth
     * </code>
     *
     */
    public String
    getClassName() {
        // Names starting with "[" are returned whole instead of being split at the package.
        if (javaName.startsWith("[")) {
            // if it's an array... leave it alone.
            return javaName;
        }
        return NameUtil.getRootClassNameFromClass(javaName);
    }


    /**
     * returns the BeanDescriptor's instance variable
     * javaName with the trailing class name removed. For
     * example, this:
     * <code>
     * com.superman.alfredPennyworth
     * </code>
     * becomes:
     * <code>
     * com.superman
     * </code>
     *
     */
    public String
    getPackageName() {
        return NameUtil.getPackageNameFromClass(javaName);
    }

    public ModelGroupCompositor
    getCompositor() {
        return this.compositor;
    }

    public void
    setCompositor(ModelGroupCompositor compositor) {
        this.compositor = compositor;
    }

    public boolean
    isChoice() {
        return this.compositor == ModelGroupCompositor.CHOICE;
    }

    public boolean
    isSequence() {
        return this.compositor == ModelGroupCompositor.SEQUENCE;
    }

    public boolean
    isAll() {
        return this.compositor == ModelGroupCompositor.ALL;
    }


    //---------------------------------------------------------------------
    // XmlName generation
    //---------------------------------------------------------------------


    /**
     * Property local names must not clash (attributes and content)
     */
    BeanProperty
    checkJavaNameConflicts(BeanProperty prop) {
        // Java names are checked against attributes and elements together, because both become
        // members of the same generated class. Returns the first match, or null; a property
        // already added matches itself.
        for (Iterator i = new CombinedIterator(attributeProperties.iterator(), elementProperties.iterator()); i.hasNext(); ) {
            BeanProperty candidate = (BeanProperty) i.next();
            if (candidate.getName().equals(prop.getName())) {
                return candidate;
            }
        }

        return null;
    }


    /**
     * Returns the existing property of the same kind (attribute or element)
     * with the same xml name as the given property, or null if there is none.
     */
    BeanProperty
    checkXmlNameConflicts(BeanProperty prop) {
        Iterator i;
        // XML names are compared only within the same kind, so an attribute and an element may
        // share an XML name.
        if (prop.isXmlAttribute()) {
            i = attributeProperties.iterator();
        } else {
            i = elementProperties.iterator();
        }

        while (i.hasNext()) {
            BeanProperty candidate = (BeanProperty) i.next();
            if (candidate.getXmlName().equals(prop.getXmlName())) {
                return candidate;
            }
        }

        return null;
    }


    public String
    toString() {
        return "BeanDescriptor{ "
                + "javaName="
                + javaName
                + " xmlName="
                + xmlName
                + ((isArray()) ? " array" : "")
                + ((isException()) ? " exception" : "")
                + ((isXmlElement()) ? " element" : "")
                + ((simpleContent) ? " simpleContent" : "")
                + " compositor=" + compositor
                + superTypeString()
                + ((soapArrayDimension > 0) ? " soapArrayDimension=" + soapArrayDimension : "")
                + "}";
    }

    private String
    superTypeString() {
        // The check against this keeps a descriptor that is its own supertype from recursing
        // forever in toString().
        return ((superType != null && superType != this)
                ? (" superType=" + superType) : "");
    }

    public Object
    clone() {
        try {
            // super.clone() copies every field shallowly. The steps below replace the mutable
            // parts so that changes to the clone's properties don't reach the original.
            BeanDescriptor result = (BeanDescriptor) super.clone();

            result.attributeProperties = deepClonePropList(attributeProperties);
            result.elementProperties = deepClonePropList(elementProperties);

            // A new XMLName is built from the parts; xmlName must be non-null here.
            result.xmlName = ElementFactory.createXMLName(xmlName.getNamespaceUri(),
                    xmlName.getLocalName(),
                    xmlName.getPrefix());

            result.javaName = javaName;
            result.implName = implName;
            result.primitive = primitive;
            result.array = array;
            result.inMap = inMap;
            result.fallback = fallback;
            result.userJavaType = userJavaType;
            result.exception = exception;
            // The array is copied so that the clone and the original don't share constructor
            // indices.
            result.constructorPropertyList = (int[]) constructorPropertyList.clone();
            result.elementType = elementType;  // refers to the content of the type, not the type
            // superType is shared, not cloned, so both copies point at the same supertype
            // descriptor.
            result.superType = superType;
            result.compositor = compositor;
            return result;
        }
        catch (CloneNotSupportedException ce) {
            // The class implements Cloneable, so this branch is not expected to be reached.
            throw new weblogic.utils.AssertionError("internal error");
        }
    }

    private static List
    deepClonePropList(List propList) {
        // Clones each property and keeps the original order.
        List copy = new ArrayList(propList.size());
        for (Iterator it = propList.iterator(); it.hasNext(); ) {
            BeanProperty property = (BeanProperty) it.next();
            copy.add(property.clone());
        }
        return copy;
    }
}
