/*
 * Models an annotation element as an ordered list of annotation info children. Adding a child also
 * sets this annotation as its parent, but removing one leaves that parent link in place. Readers
 * get a read-only view and an iterator over the same list. clone gives the copy its own list, but
 * the child objects are shared.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * Models the <annotation> in an XML Schema.
 *
 */
public class XSDAnnotation
   extends XSDObject
   implements Cloneable
{
   private List annotationInfoList;

   public XSDAnnotation()
   {
     this.annotationInfoList = new ArrayList();
   }

   public void addAnnotationInfo(XSDAnnotationInfo anno)
   {
      annotationInfoList.add(anno);
      anno.setParent(this);
   }

   public void removeAnnotationInfo(XSDAnnotationInfo anno)
   {
      annotationInfoList.remove(anno);
   }

   public List getAnnotationInfoList()
   {
      // The view reflects later adds and removes, and it throws UnsupportedOperationException on
      // any attempt to change it.
      return Collections.unmodifiableList(annotationInfoList);
   }

   public int getTypeCode()
   {
      return 12;
   }

   protected XMLName getXSDTypeName()
   {
      return SchemaTypes.ANNOTATION_ENAME;
   }

   public XSDObjectIterator getChildren()
   {
      return new ChildItr();
   }

  /**
   * The iterator runs over the live list, so adding or removing a child during iteration makes the
   * next call throw ConcurrentModificationException.
   */
  private class ChildItr implements XSDObjectIterator
  {
    Iterator itr = annotationInfoList.iterator();

    public XSDObject next()
    {
      return (XSDObject)itr.next();
    }

    public boolean hasNext()
    {
      return itr.hasNext();
    }
  }

  public Object clone()
  {
    XSDAnnotation clone = (XSDAnnotation)super.clone();
    if (annotationInfoList == null)
    {
      clone.annotationInfoList = null;
    }
    else
    {
      clone.annotationInfoList = (List)((ArrayList)annotationInfoList).clone();
    }
    return clone;
  }
}
