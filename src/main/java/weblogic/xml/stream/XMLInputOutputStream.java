package weblogic.xml.stream;

/**
 * An in-memory pipe: the events added come out, in order, from the input side.
 */
public interface XMLInputOutputStream
  extends XMLInputStream, XMLOutputStream
{
}
