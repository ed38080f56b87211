/*
 * Abstract base for annotation content that keeps the raw XML events of its content in arrival
 * order, plus an optional source string. The source is written out as an attribute only when it is
 * set. The object reports no child schema objects. clone copies the event list so each copy can
 * add events on its own, while the event objects are shared.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLEvent;

public abstract class XSDAnnotationInfo extends XSDObject implements Cloneable {
   // List of XMLEvent objects making up the annotation content
   private List streamElements = new ArrayList();

   // Flag for debugging information
   private static final boolean DEBUG = false;

   private String source = null;

   public String getSource() {
      return source;
   }

   public void setSource(String source) {
      this.source = source;
   }   

   public void addStreamElement(XMLEvent xmlEvent) {
      streamElements.add(xmlEvent);
   }
   
   /**
    * The view is read-only, but it still shows events added later through addStreamElement.
    */
   public List getStreamElements() {
      return Collections.unmodifiableList(streamElements);
   }

   /**
    * The superclass attributes come first, and source is appended after them only when it is
    * non-null.
    */
   protected void getSubAttributes(List attributes, boolean trustPrefix) {
      super.getSubAttributes(attributes, trustPrefix);
      if (source != null)
      {
         XSDObjectAttribute attr = 
            new XSDObjectAttribute("source", source);
         attributes.add(attr);
      }
   }   


   public XSDObjectIterator getChildren() {
      return new ChildItr();
   }

   /**
    * The iterator is always empty, because content is held as events and not as XSDObject
    * children. hasNext is false and next throws.
    */
   private class ChildItr implements XSDObjectIterator {
      public ChildItr() {
      }

      public XSDObject next() throws NoSuchElementException {
         throw new NoSuchElementException();
      }

      public boolean hasNext() {
         return false;
      }
   }

  public Object clone()
  {
    XSDAnnotationInfo clone = (XSDAnnotationInfo)super.clone();
    if (streamElements == null)
    {
      clone.streamElements = null;
    }
    else
    {
      clone.streamElements = (List)((ArrayList)streamElements).clone();
    }
    // Strings cannot change, so the copy can share the same source value.
    clone.source = source;
    return clone;
  }
}
