package weblogic.xml.stream.events;

import weblogic.xml.stream.Location;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;

/**
 * Base of the event classes: a type code, an optional name and an optional location. The
 * predicates go through getType(), so subclasses may override it instead of setting the field.
 */
public class ElementEvent
  implements XMLEvent
{
  protected int type;
  protected XMLName name;
  protected Location location;

  /**
   * Leaves the type at 0 and the name null; subclasses set the fields themselves.
   */
  public ElementEvent()
  {
  }

  protected ElementEvent(int type, XMLName name)
  {
    this.type = type;
    this.name = name;
  }

  public int getType()
  {
    return type;
  }

  public XMLName getName()
  {
    return name;
  }

  public boolean hasName()
  {
    // Goes through getName() so an override is honoured.
    return getName() != null;
  }

  public Location getLocation()
  {
    return location;
  }

  public void setLocation(Location location)
  {
    this.location = location;
  }

  public boolean isEndElement()
  {
    return getType() == END_ELEMENT;
  }

  public boolean isCharacterData()
  {
    return getType() == CHARACTER_DATA;
  }

  public boolean isSpace()
  {
    return getType() == SPACE;
  }

  /** The constant's name for a type code. */
  public static String typeToString(int type)
  {
    switch(type) {
    case START_ELEMENT: return "START_ELEMENT";
    case END_ELEMENT: return "END_ELEMENT";
    case PROCESSING_INSTRUCTION: return "PROCESSING_INSTRUCTION";
    case CHARACTER_DATA: return "CHARACTER_DATA";
    case COMMENT: return "COMMENT";
    case SPACE: return "SPACE";
    case START_DOCUMENT: return "START_DOCUMENT";
    case END_DOCUMENT: return "END_DOCUMENT";
    case START_PREFIX_MAPPING: return "START_PREFIX_MAPPING";
    case END_PREFIX_MAPPING: return "END_PREFIX_MAPPING";
    case CHANGE_PREFIX_MAPPING: return "CHANGE_PREFIX_MAPPING";
    // Codes outside the known constants still print, with their number.
    default: return "UNKNOWN_EVENT(" + type + ")";
    }
  }

  public String toString()
  {
    XMLName n = getName();
    // A nameless event gives e.g. "[COMMENT]"; a name is appended after a space.
    return "[" + typeToString(getType()) + (n == null ? "" : " " + n) + "]";
  }
}
