/*
 * Models one schema attribute declaration: its name, a named or inline simple type, a value
 * constraint, use and form. getTypeObject resolves the effective type, preferring the inline type,
 * then the named type, then xsd:anySimpleType. getSubAttributes writes the set properties out as
 * XML attribute pairs, and the child iterator exposes the inline type as its only child. The type
 * code 3 is what XSDAttributeGroup.getResolvedAttributes matches to keep an entry as a plain
 * attribute.
 */
package weblogic.xml.schema.model;

import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLName;

/**
 *  XSDAttribute.java    Schema model of an xsd:attribute.
 */

public class XSDAttribute extends XSDAttributeBase implements Cloneable {

  /**
   * Qualified name of a named type; when both this and anonymousType are set, getTypeObject uses
   * anonymousType.
   */
  private XMLName type;
  private XSDBaseSimpleType anonymousType;
  /**
   * Null means no fixed or default value; isFixed, hasDefault and getValueConstraintValue all
   * treat null as absent.
   */
  private ValueConstraint valueConstraint;
  private AttributeUses use;
  private FormChoice form;

  public XSDAttribute( XMLName name ) {
    super( name );
  }

  public XSDAttribute( String ns, String name, String prefix ) {
    super( new ExpName( ns, name, prefix ) );
  }

  public XSDAttribute() {
    this( null, null, null );
  }

  public int getTypeCode() {
    return 3;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.ATTRIBUTE_ENAME;
  }

  // ----------------------------------------------------
  //     type attribute       <xsd:attribute type="">
  // ----------------------------------------------------
  
  public XMLName getType() {
    return type;
  }
  
  public XSDAnyType getTypeObject() throws XSDException {
    if ( anonymousType != null ) {
      return anonymousType;
    }

    XSDAnyType ret;

    if ( type != null ) {
      ret = lookupType( type );
      if ( ret == null ) {
        throw new XSDValidityException( "unable to resolve type name " + type );
      }
    }
    else {
      // With no type given, the attribute falls back to the built-in any-simple-type.
      ret = lookupType( SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME );
    }

    return ret;
  }
  
  public void setType( XMLName type ) {
    this.type = type;
  }

  /**
   * Fails with XSDException when no ref is set, and with the exception from
   * createInvalidRefException when the referenced attribute cannot be found.
   */
  public XSDAttribute getRefObject() throws XSDException {
    XMLName ref = getRef();

    if ( ref == null )
      throw new XSDException( "ref attribute is unset" );

    XSDAttribute rt = lookupAttribute( ref );

    if ( rt == null )
      throw createInvalidRefException( ref );

    return rt;
  }

  // -------------------------------------------------
  //     use Attribute
  // -------------------------------------------------
  
  public AttributeUses getUse() {
    return use;
  }
  
  public void setUse( AttributeUses use ) {
    this.use = use;
  }

  // -------------------------------------------------
  //     form Attribute
  // -------------------------------------------------
  
  public FormChoice getForm() {
    return form;
  }
  
  public void setForm( FormChoice form ) {
    this.form = form;
  }
  

  // -------------------------------------------------
  //     valueConstraint Attributes
  // -------------------------------------------------
  
  public ValueConstraint getValueConstraint() {
    return valueConstraint;
  }
  
  public void setValueConstraint( ValueConstraint valueConstraint ) {
    this.valueConstraint = valueConstraint;
  }
  
  public boolean isFixed() {
    if ( valueConstraint == null ) {
      return false;
    }
    return ( valueConstraint.getType() == ValueConstraint.Type.FIXED );
  }

  public boolean hasDefault() {
    if ( valueConstraint == null ) {
      return false;
    }
    return ( valueConstraint.getType() == ValueConstraint.Type.DEFAULT );
  }
  
  public String getValueConstraintValue() {
    return ( valueConstraint != null )
         ? valueConstraint.getValue()
         : null;
  }

  public XSDBaseSimpleType getAnonymousType() {
    return anonymousType;
  }

  /**
   * The argument must not be null, because its parent is set to this attribute straight away.
   */
  public void setAnonymousType( XSDBaseSimpleType type ) {
    anonymousType = type;
    anonymousType.setParent( this );
  }

  protected void getSubAttributes( List storage, boolean trustPrefix ) {
    super.getSubAttributes( storage, trustPrefix );

    if ( type != null ) {
      String tstr =   getXMLNameAsXML( type, trustPrefix );
      storage.add( new XSDObjectAttribute( "type", tstr ) );
    }

    // The constraint kind supplies the XML attribute name and the constraint value supplies its
    // text, so one pair is written for either kind.
    if ( valueConstraint != null ) {
      String a = valueConstraint.getType().toXMLString();
      String b = valueConstraint.getValue();
      storage.add( new XSDObjectAttribute( a, b ) );
    }

    if ( use != null ) {
      String a = use.toXMLString();
      storage.add( new XSDObjectAttribute( "use", a ) );
    }

    if ( form != null ) {
      storage.add( new XSDObjectAttribute( "form", form.toString() ) );
    }
    
  }

  // ==============================================
  //  Children
  // ==============================================


  public XSDObjectIterator getChildren() {
    return new ChildItr();
  }

  private class ChildItr implements XSDObjectIterator {
    /**
     * idx 0 means the inline type is still to be returned; starting at 1 when there is none makes
     * hasNext false from the start, so the iterator yields zero or one child.
     */
    int idx = ( anonymousType == null ) ? 1 : 0;

    public XSDObject next() throws NoSuchElementException {
      if ( idx == 0 ) {
        idx++;
        return anonymousType;
      }
      throw new NoSuchElementException();
    }
    public boolean hasNext() {
      return idx == 0;
    }
  }
  

  // =============================================
  //  Cloning
  // =============================================
  
  public Object clone() {
    // The named type and the inline type are copied so the clone can be changed on its own; the
    // value constraint and form are shared by reference.
    XSDAttribute ret = (XSDAttribute) super.clone();
    
    if ( type != null ) {
      ret.type = new ExpName( type );
    }
    if ( anonymousType != null ) {
      ret.anonymousType = (XSDBaseSimpleType) anonymousType.clone();
    }
    ret.valueConstraint = valueConstraint;
    ret.form = form;

    return ret;
  }
}
