/*
 * Stores a line and column, set once in the constructor, as a Location that
 * ElementEvent.setLocation can hold.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.Location;

/**
 * A line and column position.
 */
public class LocationImpl
  implements Location
{
  private int line;
  private int column;

  public LocationImpl(int line, int column)
  {
    this.line = line;
    this.column = column;
  }

  public int getLineNumber()
  {
    return line;
  }

  public int getColumnNumber()
  {
    return column;
  }

  public String toString()
  {
    return "line " + line + ", column " + column;
  }
}
