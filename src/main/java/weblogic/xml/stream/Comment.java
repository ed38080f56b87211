/*
 * A stream event for an XML comment, giving its text.
 */
package weblogic.xml.stream;

/**
 * A comment.
 */
public interface Comment
  extends XMLEvent
{
  String getContent();
}
