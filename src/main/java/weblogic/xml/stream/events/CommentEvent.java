/*
 * Carries a comment's text as a nameless COMMENT event and prints it back inside comment
 * delimiters.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.Comment;

/**
 * A comment.
 */
public class CommentEvent
  extends ElementEvent
  implements Comment
{
  private String content;

  public CommentEvent(String content)
  {
    super(COMMENT, null);
    this.content = content;
  }

  public String getContent()
  {
    return content;
  }

  public String toString()
  {
    // Null content prints as "null".
    return "<!--" + content + "-->";
  }
}
