/*
 * Marks the close of an XSD object's element when a schema model is written as an XML event
 * stream.
 */
package weblogic.xml.schema.model.writer.internal;

import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.stream.EndElement;
import weblogic.xml.stream.Location;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.ElementEvent;

public class XSDEndElement
extends ElementEvent
implements EndElement
{
  private XSDObject xsdObj;

  XSDEndElement(XSDObject xsdObj)
  {
    this.xsdObj = xsdObj;
  }

  public int getType()
  {
    return END_ELEMENT;
  }

  public String getTypeAsString()
  {
    return "END_ELEMENT";
  }

  public XMLName getName()
  {
    // This uses the same name source as XSDStartElement, so the end tag matches the start tag for
    // that object.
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
}
