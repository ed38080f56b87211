package weblogic.xml.stream;

/**
 * A namespace binding going out of scope, just after the end tag of the element that declared it.
 */
public interface EndPrefixMapping
  extends XMLEvent
{
}
