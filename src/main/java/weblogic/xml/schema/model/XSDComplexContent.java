/*
 * Models an xsd:complexContent element, holding an optional mixed flag and the single extension or
 * restriction derivation. The three setters all replace the same derivation field, and
 * isExtension, isRestriction and getBaseType require it to be set, throwing XSDValidityException
 * otherwise. The derivation is the only child reported by the iterator and the only part clone
 * copies explicitly.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
 *  XSDComplexContent.java 
 */
public class XSDComplexContent extends XSDObject implements Cloneable {
  
  /**
   * Null means mixed was not given in the schema; isMixed returns it as is, isMixedDefaulted reads
   * null as false, and getSubAttributes writes mixed only when it is non-null.
   */
  private Boolean mixed;
  private XSDComplexContentDerivation derivation;
  private static final boolean DEBUG = true;
  
  // -------------------------------------------------
  //     complexContent
  // -------------------------------------------------
  
  public XSDComplexContentDerivation getDerivation() {
    return this.derivation;
  }
  
  public Boolean isMixed() {
    return this.mixed;
  }
  
  public boolean isMixedDefaulted() {
    if ( mixed == null ) {
      return false;
    }

    return mixed;
  }

  /**
   * The primitive is passed through makeBoolean so the field holds a Boolean, which from then on
   * marks mixed as explicitly given.
   */
  public void setMixed( boolean mixed ) {
    this.mixed = makeBoolean( mixed );
  }

  public void setDerivation( XSDComplexContentDerivation derivation ) {
    this.derivation = derivation;
  }
  
  public void setExtension( XSDComplexContentExtension derivation ) {
    this.derivation = derivation;
  }
  
  public void setRestriction( XSDComplexContentRestriction derivation ) {
    this.derivation = derivation;
  }

  public boolean isExtension() throws XSDValidityException {
    checkForNullDerivation();
    // Code 21 is what XSDComplexContentExtension returns; the assertion checks that the derivation
    // is not also reported as a restriction.
    boolean retval = ( derivation.getTypeCode() == 21 );
    Debug.assertion( isRestriction() != retval );
    return retval;
  }
  
  public boolean isRestriction() throws XSDValidityException {
    checkForNullDerivation();
    return ( derivation.getTypeCode() == 22 );
  }
  
  private void checkForNullDerivation() throws XSDValidityException {
    if ( derivation == null ) {
      // The message names this element and the two elements it needs, built from the schema name
      // constants.
      String errstr = getXSDTypeName() +
                      " must contain either " +
                      SchemaTypes.EXTENSION_ENAME +
                      " or " +
                      SchemaTypes.RESTRICTION_ENAME;
      throw new XSDValidityException( errstr );
    }
  }

  // ----------------------------------------------------
  //    type
  // ----------------------------------------------------

  public int getTypeCode() {
    return 20;
  }
  
  protected XMLName getXSDTypeName() {
    return SchemaTypes.COMPLEX_CONTENT_ENAME;
  }

  /**
   * Delegates to the derivation, whose base defaults to xsd:anyType when never set.
   */
  public XMLName getBaseType() throws XSDValidityException {
    checkForNullDerivation();
    return derivation.getBase();
  }

  protected void getSubAttributes( List storage, boolean trustPrefix ) {
    super.getSubAttributes( storage, trustPrefix );

    if ( mixed != null ) {
      String mixed = booleanAttribute( this.mixed );
      storage.add( new XSDObjectAttribute("mixed", mixed ) );
    }
  }

  // ============================================
  //    Iterator
  // ============================================

  public XSDObjectIterator getChildren() {
    return new ChildItr();
  }

  private class ChildItr implements XSDObjectIterator {
    private Iterator itr;
    ChildItr() {
      // Holds zero or one element: the derivation when set, otherwise the iterator is empty.
      List l = new ArrayList( 2 );

      // the derivation is the only possible child
      if ( derivation != null ) l.add( derivation );

      itr = l.iterator();
    }

    public XSDObject next() throws NoSuchElementException {
      return (XSDObject) itr.next();
    }
    
    public boolean hasNext() {
      return itr.hasNext();
    }
  }

  
  // =============================================
  //  Cloning
  // =============================================
  
  public Object clone() {
    XSDComplexContent ret = (XSDComplexContent) super.clone();

    if ( derivation != null ) {
      ret.derivation = (XSDComplexContentDerivation) derivation.clone();
    }
    else ret.derivation = null;
    
    return ret;
  }
  
}
