package weblogic.xml.stream;

/**
 * The position of an event in its source text.
 */
public interface Location
{
  /**
   * Together with the column, places the event in its source text.
   */
  int getLineNumber();

  int getColumnNumber();
}
