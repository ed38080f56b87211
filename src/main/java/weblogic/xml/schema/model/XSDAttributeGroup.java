/*
 * Models an attribute group, which either holds an ordered list of attributes and nested groups or
 * refers to another group by name. Both kinds of entry share attributeList, and
 * getResolvedAttributes walks it recursively, following refs, to build a flat list of plain
 * attributes. The child iterator presents that list followed by the any-attribute wildcard, and
 * clone deep-copies each entry and reparents the copies to the new group.
 */
package weblogic.xml.schema.model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLName;

/**
 *  XSDAttributeGroup  
 *
 *  Holds attributes and nested attribute groups, or refers
 *  to another attribute group by ref.
 */

public class XSDAttributeGroup extends XSDAttributeBase 
  implements Cloneable {
  
  /**
   * Mixes XSDAttribute and XSDAttributeGroup entries in document order; the add methods append and
   * set the entry's parent to this group.
   */
  List attributeList   = new ArrayList();
  XSDAnyAttribute anyAttribute = null;
  
  public XSDAttributeGroup( XMLName name ) {
    super( name );
  }

  public XSDAttributeGroup( String ns, String name, String prefix ) {
    super( new ExpName( ns, name, prefix ) );
  }

  public XSDAttributeGroup() {
    this( null, null, null );
  }
  
  public int getTypeCode() {
    return 17;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.ATTRIBUTE_GROUP_ENAME;
  }
  
  // ----------------------------------------------------
  //         attributeGroup
  // ----------------------------------------------------
  public void addAttributeGroup( XSDAttributeGroup atts ){
    attributeList.add( atts );
    atts.setParent( this );
  }

  /**
   *  remove a given attribute group from the attribute list
   */
  public void removeAttributeGroup( XSDAttributeGroup atts ){
    // Removes only the first entry equal to the argument; nothing happens if it is absent.
    attributeList.remove( atts );
  }
  
  
  // ----------------------------------------------------
  //         add Attribute  
  // ----------------------------------------------------
  
  public void addAttribute( XSDAttribute att ) {
    attributeList.add( att );
    att.setParent( this );
  }
  
  /**
   * returns list of *immediate attributes only.
   */
  public List getAttributes() {
    // Read-only view over the live list, so later adds show through; nested groups appear here
    // unexpanded.
    return Collections.unmodifiableList( attributeList );
  }
  

  /**
   *  returns a resolved list of attributes.  arranged flat
   */
  public List getResolvedAttributes() throws XSDException {

    // A ref makes the referenced group's contents the answer, and any entries held locally are not
    // looked at.
    if ( getRef() != null ) {
      return getRefObject().getResolvedAttributes();
    }
    
    List retval = new ArrayList( attributeList.size() );
    for ( int i = 0; i < attributeList.size(); i++ ) {
      XSDAttributeBase me = (XSDAttributeBase) attributeList.get( i );
      // Type code 3 is XSDAttribute and 17 is XSDAttributeGroup; for example, a group holding
      // attribute a and a nested group with b and c resolves to [a, b, c].
      switch ( me.getTypeCode() ) {
        case 3: {
          retval.add( me );
        }
        break;
        case 17: {
          List sublist = ((XSDAttributeGroup) me).getResolvedAttributes();
          retval.addAll( sublist );
        }
        break;
        default:
          throw new AssertionError( "unknown type: " + me );
      }
    }
    return retval;
  }

  public void removeAttribute( XSDAttribute att ) {
    attributeList.remove( att );
  }

  /**
   * Get Reference represented by this object
   * @return XSDAttributeGroup
   * @throws XSDException if this attribute group has no ref
   */
  public XSDAttributeGroup getRefObject() throws XSDException {
    // Same contract as XSDAttribute.getRefObject, but the name is looked up among attribute
    // groups.
    XMLName ref = getRef();

    if ( ref == null )
      throw new XSDException( "ref attribute is unset" );

    XSDAttributeGroup rt = lookupAttributeGroup( ref );

    if ( rt == null )
      throw createInvalidRefException( ref );

    return rt;
  }

  public XSDAnyAttribute getAnyAttribute() {
    return anyAttribute;
  }

  public void setAnyAttribute( XSDAnyAttribute anyAttribute ) {
    this.anyAttribute = anyAttribute;
  }
  
  protected void getSubAttributes( List storage, boolean trustPrefix ) {
    super.getSubAttributes( storage, trustPrefix );
  }

  // ====================================================
  //     Iterator
  // ====================================================
  
  public XSDObjectIterator getChildren() {
    return new ChildItr();
  }

  class ChildItr implements XSDObjectIterator {
    // attributes followed by the anyAttribute, if set
    private List mylist = new AbstractList() {
      public int size() {
        int size_val = attributeList.size();
        if ( anyAttribute != null ) {
          size_val++;
        }
        return size_val;
      }

      public Object get( int index ) {

        // Without a wildcard the index goes straight to attributeList, which throws for
        // out-of-range positions.
        if ( anyAttribute == null ) {
          return attributeList.get( index );
        }

        if ( index < attributeList.size() ) {
          return attributeList.get( index );
        }

        if ( index == attributeList.size() ) {
          return anyAttribute;
        }

        throw new IndexOutOfBoundsException( "intenal error" );
      }
    };

    private Iterator itr = mylist.iterator();

    private ChildItr() {}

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
    XSDAttributeGroup ret = (XSDAttributeGroup) super.clone();
    if ( this.attributeList != null ) {
      // Each entry is cloned and passed through the add methods, so the copies get the new group
      // as parent instead of the original.
      ret.attributeList = new ArrayList( this.attributeList.size() );
      
      for ( Object at: this.attributeList ) {
        if ( at instanceof XSDAttribute ) {
          XSDAttribute copy = (XSDAttribute) ((XSDAttribute) at).clone();
          ret.addAttribute( copy );
        }
        else if ( at instanceof XSDAttributeGroup ) {
          XSDAttributeGroup copy = (XSDAttributeGroup) ((XSDAttributeGroup) at).clone();
          ret.addAttributeGroup( copy );
        }
      }
    }
    else {
      ret.attributeList = null;
    }
    
    return ret;
  }
}
