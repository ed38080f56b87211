package weblogic.xml.stream;

/**
 * An end tag; its name comes from getName().
 */
public interface EndElement
  extends XMLEvent
{
}
