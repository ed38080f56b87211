/*
 * Presents an XSD model object as a start-element event, asking the object for its name,
 * attributes and namespace declarations on each call. Two flags, fixed at construction, are passed
 * through to the object's attribute iterator: whether to trust prefixes and whether to include
 * annotation attributes.
 */
package weblogic.xml.schema.model.writer.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.Location;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.ElementEvent;

public class XSDStartElement
extends ElementEvent
implements StartElement
{
  private final XSDObject xsdObj;

  /**
   * Both flags default to true when the one-argument constructor is used.
   */
  private boolean trust_prefixs = true;
  private boolean with_ann_attrs = true;

  XSDStartElement(XSDObject xsdObj)
  {
    this.xsdObj = xsdObj;
  }

  XSDStartElement(XSDObject xsdObj, boolean trustPrefixs,
		  boolean with_ann_attrs)
  {
    this.xsdObj = xsdObj;
    this.trust_prefixs = trustPrefixs;
    this.with_ann_attrs = with_ann_attrs;
  }



  public int getType()
  {
    return START_ELEMENT;
  }

  public String getTypeAsString()
  {
    return "START_ELEMENT";
  }

  public XMLName getName()
  {
    return xsdObj.getXMLElementName();
  }

  public boolean hasName()
  {
    return true;
  }

  public Location getLocation()
  {
    return null;
  }

  public AttributeIterator getAttributes()
  {
    return xsdObj.getAttributeIterator(this.trust_prefixs, false,
				       this.with_ann_attrs);
  }

  public AttributeIterator getNamespaces()
  {
    return xsdObj.getNamespaceAttributeIterator();
  }

  public AttributeIterator getAttributesAndNamespaces()
  {
    // This is the same call as getAttributes, but with the middle flag set, which adds namespace
    // declarations.
    return xsdObj.getAttributeIterator(this.trust_prefixs, true,
				       this.with_ann_attrs);
  }

  public Attribute getAttributeByName(XMLName name)
  {
    throw new weblogic.utils.AssertionError("unimplemented");
  }

  public String getNamespaceUri(String prefix)
  {
    return xsdObj.getURIUsingParents(prefix);
  }

  public Map getNamespaceMap()
  {
    Map result = new HashMap();
    List chain = new ArrayList();
    XSDObject current = this.xsdObj;
    
    // Collects the object and each ancestor, from the object up to the root.
    while(current != null) {
      chain.add(current);
      current = current.getParent();
    }

    // bubble down the parents map for the namespace (child wins)
    ListIterator itr = chain.listIterator(chain.size());
    // Walking the chain backwards merges the root first, so a closer declaration overwrites a
    // farther one: if the root maps xs to A and the object maps xs to B, the result maps xs to B.
    while(itr.hasPrevious()) {
      XSDObject node = (XSDObject) itr.previous();
      Map map = node.getNamespaceMap();
      if (map != null)
	result.putAll(map);
    }

    return result;
  }

}
