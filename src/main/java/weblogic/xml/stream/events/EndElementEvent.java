/*
 * Marks an end tag as an END_ELEMENT event carrying the element's name.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.EndElement;
import weblogic.xml.stream.XMLName;

/**
 * An end tag.
 */
public class EndElementEvent
  extends ElementEvent
  implements EndElement
{
  public EndElementEvent(XMLName name)
  {
    super(END_ELEMENT, name);
  }

  public String toString()
  {
    // Needs a non-null name to print.
    return "</" + name.getQualifiedName() + ">";
  }
}
