/*
 * Holds the Java and XML facts of one bean property: its names, accessor names, type descriptor,
 * attribute and form flags, fixed or default value, occurrence bounds, and whether it is a field
 * or carries simple content. Whether it is primitive or an array, and its class name, package and
 * XML type, are all read from the type descriptor, so type must be set before those calls. clone
 * gives a shallow copy whose XMLName is freshly built.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Debug;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * A BeanProperty represents a property of a Java Bean
 *
 */
public class BeanProperty implements Cloneable {
    private static final boolean DEBUG = false;
    private static final boolean ASSERT = true;

  private String name;	// java name
  private XMLName xmlName;	// xml name
  private BeanDescriptor type; // java type
  private String setter; // java setter method
  private String getter; // java getter method

  private boolean xmlAttribute = false;	// is this property also an xml attribute?
  private boolean formQualified = false;
  /**
   * Lexical value of a fixed or default constraint; the impl generator turns it into a static
   * constant.
   */
  private String valueConstraintValue = null;
  private boolean deflt = false;
  private boolean fixed = false;
  
  // occurrence constraints
  private long minOccurs = 1;
  private long maxOccurs = 1;
  
  /**
   * When true the generated code reads the property directly instead of calling its getter.
   */
  private boolean field = false;
  
  // simple content is mapped to the value of this property
  private boolean simpleContent = false;

  public boolean isSimpleContent() {
    return simpleContent;
  }

  public void setSimpleContent(boolean simpleContent) {
    this.simpleContent = simpleContent;
  }
  
  public boolean isField() { return field; }
    
  public void setField (boolean f) { field = f; }

  public boolean isSimpleContentProperty() {
    if ( simpleContent ) {
      // A simple-content property must have a simple-content type and cannot also be an attribute.
      Debug.assertion( type.isSimpleContent() );
      Debug.assertion( ! xmlAttribute );
    }
    return simpleContent;
  }

  public long getMinOccurs() {
    return minOccurs;
  }

  public void setMinOccurs(long minOccurs) {
    this.minOccurs = minOccurs;
  }

  public long getMaxOccurs() {
    return maxOccurs;
  }

  public void setMaxOccurs(long maxOccurs) {
    this.maxOccurs = maxOccurs;
  }

  /**
   * Bounds 0 and 1 give false; a maxOccurs of 5 gives true.
   */
  public boolean isMultiOccur() { return minOccurs > 1 || maxOccurs > 1; }
  public BeanDescriptor getType() {
    return type;
  }

  public void setType(BeanDescriptor type) {
    this.type = type;
  }

  public boolean isFixed() {
    return fixed;
  }

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public boolean hasDefault() {
    return deflt;
  }

  public void setDefault( boolean deflt) {
    this.deflt = deflt;
  }

  public String getValueConstraintValue() {
    return valueConstraintValue;
  }

  public void setValueConstraintValue(String valueConstraintValue) {
    this.valueConstraintValue = valueConstraintValue;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isFormQualified() {
    return formQualified;
  }

  public void setFormQualified(boolean formQualified) {
    this.formQualified = formQualified;
  }

  public boolean isXmlAttribute() {
    return xmlAttribute;
  }

  public void setXmlAttribute(boolean xmlAttribute) {
    this.xmlAttribute = xmlAttribute;
  }

  public String getGetter() {
    return getter;
  }

  public void setGetter(String getter) {
    this.getter = getter;
  }

  public String getSetter() {
    return setter;
  }

  public void setSetter(String setter) {
    this.setter = setter;
  }
  
  public boolean isPrimitive() {
    return type.isPrimitive();
  }

  public boolean isArray() {
    return type.isArray();
  }

  public XMLName getXmlName() {
    return xmlName;
  }

  public XMLName getXmlType (){
    return type.getXmlName();
  }

  public void setXmlName(XMLName n) {
    xmlName = n;
  }

  public String getClassName() {
    return type.getClassName();
  }

  public String getPackageName() {
    return type.getPackageName();
  }
  
    public String toString() {
	String java_type = "null";
	// A property with no type is still printable; the flags that read the type are left out.
	if (type != null)
	    java_type = type.getJavaName();
       
        String xml_type = "null";
        if (type != null)
            xml_type = type.getXmlName().toString();
        
	return "BeanProperty{" +
	    "name=" + name +
	    " xmlName=" + xmlName +
	    " java_type=" + java_type +
            " xml_type=" + xml_type +
            " getter="+getter+
            " setter="+setter+
            (isXmlAttribute() ? " attribute" : "") + 
            (type != null && isPrimitive()?" primitive":"") + 
            (isField() ? " field" : "") +
            (type != null && isArray()?" array":"") +
            (isMultiOccur() ? " multi" : "") +
            (isFormQualified()?" formQualified":"") +
	    "}";	
    }

    public Object clone() {
	try {
	    // Object.clone already copies every field, field and simpleContent included, so the
	    // assignments below repeat it; only xmlName is replaced with a new instance, which
	    // requires xmlName to be set.
	    BeanProperty that = (BeanProperty) super.clone();
	    that.name = this.name;
	    that.xmlName = ElementFactory.createXMLName(this.xmlName.getNamespaceUri(),
		this.xmlName.getLocalName(), this.xmlName.getPrefix());
	    that.type = this.type;
	    that.setter = this.setter;
	    that.getter = this.getter;
	    that.xmlAttribute = this.xmlAttribute;
	    that.formQualified = formQualified;
	    that.valueConstraintValue = valueConstraintValue;
	    that.deflt = deflt;
	    that.fixed = fixed;
	    that.minOccurs = minOccurs;
	    that.maxOccurs = maxOccurs;

	    return that;
	}
	catch ( CloneNotSupportedException cnse ) {
	    // Cannot happen, because the class implements Cloneable.
	    throw new weblogic.utils.AssertionError( "internal error" );
	}
    }
}
