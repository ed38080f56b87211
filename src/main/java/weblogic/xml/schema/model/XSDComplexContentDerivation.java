/*
 * Base for complexContent extension and restriction: it holds the base type name, an optional
 * content model particle, local attributes, attribute groups and an any-attribute wildcard.
 * getAttributesExpanded flattens local attributes and groups into one array, resolving each group
 * through getResolvedAttributes. The child iterator yields the content model, then attributes,
 * then attribute groups, then the wildcard, and getSubAttributes writes the base name. Subclasses
 * supply the type code and element name.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.collections.CombinedIterator;
import weblogic.utils.collections.SingleItemIterator;
import weblogic.xml.stream.XMLName;

/**
 * XSDComplexContentDerivation - base class
 * 
 * <!--
 * kinds of attribute:
 *         <xsd:attribute>
 *         <xsd:attributeGroup ref="...">
 *         <xsd:attributeGroup name="...">
 *         <xsd:anyAttribute>
 * 
 * types of child elements:
 *         <xsd:all>
 *         <xsd:choice>
 *         <xsd:sequence>
 *         <xsd:group ref="...">
 * -->
 */

public abstract class XSDComplexContentDerivation extends XSDObject 
  implements Cloneable {
  
  private static final boolean DEBUG = false;
  
  /**
   * Defaults to xsd:anyType, so a derivation with no explicit base still reports and writes one.
   */
  private XMLName           base        = SchemaTypes.XSD_ANY_TYPE_ENAME;
  
  private XSDParticle       contentModel;

  /**
   * Local attributes and attribute groups are kept in separate lists, so their original
   * interleaving is lost; expansion and iteration list all attributes before any group.
   */
  private List		        attributes = new ArrayList();
  private List              attributeGroups = new ArrayList();
  private XSDAnyAttribute   anyAttribute;
  

  // ----------------------------------------------
  //     base 
  // ----------------------------------------------
  
  public XMLName getBase() {
    return base;
  }

  public void setBase( XMLName base ) {
    this.base = base;
  }
  
  // ----------------------------------------------
  //     contentModel  
  // ----------------------------------------------
  
  public XSDParticle getContentModel() {
    return contentModel;
  }
 	      
  public void setContentModel( XSDParticle contentModel ) {
    // The particle must not be null and must be an XSDObject, since it is cast and reparented to
    // this derivation.
    this.contentModel = contentModel;
    ((XSDObject) contentModel).setParent( this );
  }


  // ----------------------------------------------
  //     attribute
  // ----------------------------------------------
  
  public void addAttribute( XSDAttribute attribute ) {
    attributes.add( attribute );
  }
  
  public void removeAttribute( XSDAttribute attribute ) {
    attributes.remove( attribute );
  }

  // ----------------------------------------------
  //    attributeGroup
  // ----------------------------------------------
  
  public void addAttributeGroup( XSDAttributeGroup agroup ) {
    if ( attributeGroups == null ) {
      attributeGroups = new ArrayList();
    }
    attributeGroups.add( agroup );
  }
  
  public void removeAttributeGroup( XSDAttributeGroup agroup ) {
    // guaranteed not null
    attributeGroups.remove( agroup );
  }
  


  // ----------------------------------------------
  //     attributes
  // ----------------------------------------------
  
  public List getAttributes() {
    return Collections.unmodifiableList( attributes );
  }

  /**
   *  given this complex type and it's group return a full and
   *  complete list of all the attributes in this guy
   */
  public XSDAttribute[] getAttributesExpanded() throws XSDException {

    // answer size probably about the same size as attributes size
    int initial_capacity = attributes.size() * 4 / 3 + 1;
    
    List answer = new ArrayList( initial_capacity );
    // Copies of both lists are concatenated so groups are visited after all local attributes; for
    // attributes x, y and a group resolving to p, q the array is [x, y, p, q].
    List all = new ArrayList( attributes );
    all.addAll( attributeGroups );

    for (Iterator it = all.iterator(); it.hasNext();) {
      XSDAttributeBase aat = (XSDAttributeBase) it.next();
      if ( aat instanceof XSDAttributeGroup ) {
        answer.addAll( ((XSDAttributeGroup) aat).getResolvedAttributes() );
      }
      else if ( aat instanceof XSDAttribute ) {
        answer.add( (XSDAttribute) aat );
      }
      else {
        throw new weblogic.utils.AssertionError( "unknown type" );
      }
    }

    XSDAttribute [] tmp = new XSDAttribute[ answer.size() ];
    // toArray fills the presized array and returns it, giving a typed XSDAttribute array.
    return (XSDAttribute []) answer.toArray( tmp );
  }

  /**
   *  returns an array.
   *  @return array
   */
  public XSDAttributeBase[] getAttributesAsArray() {
    // Only local attributes are included; attribute groups are left out, unlike
    // getAttributesExpanded.
    XSDAttributeBase[] tmp = new XSDAttributeBase[ attributes.size() ];
    return (XSDAttributeBase[]) attributes.toArray( tmp );
  }

  // ----------------------------------------------
  //     anyAttribute
  // ----------------------------------------------
  
  public XSDAnyAttribute getAnyAttribute() {
    return anyAttribute;
  }

  public void setAnyAttribute( XSDAnyAttribute anyAttribute ) {
    this.anyAttribute = anyAttribute;
  }
  
  public XSDObjectIterator getChildren() {
    return new ChildItr();
  }

  private class ChildItr implements XSDObjectIterator {
    private final Iterator multi_itr;
    ChildItr() {

      // Empty lists and unset parts add no sub-iterator, so only non-null, non-empty sources are
      // combined.
      ArrayList al = new ArrayList( 4 );

      if (contentModel != null)
        al.add( new SingleItemIterator( contentModel ) );

      if (attributes != null && attributes.size() > 0)
        al.add( attributes.iterator() );

      if ( attributeGroups != null && attributeGroups.size() > 0)
        al.add( attributeGroups.iterator() );

      if ( anyAttribute != null ) 
        al.add( new SingleItemIterator( anyAttribute ) );
      
      multi_itr = new CombinedIterator( al );
    }

    public XSDObject next() throws NoSuchElementException {
      return (XSDObject) multi_itr.next();
    }
    
    public boolean hasNext() {
      return multi_itr.hasNext();
    }
  }

  protected void getSubAttributes( List storage, boolean trustPrefix ) {
    super.getSubAttributes( storage, trustPrefix );
    // Written on every call unless base was explicitly set to null, because of the xsd:anyType
    // default.
    if ( base != null ) {
      String bstr = getXMLNameAsXML( base, trustPrefix );
      storage.add( new XSDObjectAttribute( "base", bstr ) );
    }
  }


  // ==============================================
  //  Cloning
  // ==============================================

  public Object clone() {
    throw new weblogic.utils.AssertionError( "UNIMP" );
  }
}
