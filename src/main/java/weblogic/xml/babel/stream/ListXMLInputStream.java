package weblogic.xml.babel.stream;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.XMLEvent;

/**
 * An input stream over a list of events held in memory.
 */
public class ListXMLInputStream
  extends AbstractXMLInputStream
{
  private Iterator source;

  public ListXMLInputStream(List events)
  {
    source = events.iterator();
  }

  protected boolean produce()
  {
    if(!source.hasNext())
      return false;
    // The list must hold only XMLEvent objects; any other element fails this cast when it is
    // reached.
    enqueue((XMLEvent)source.next());
    return true;
  }
}
