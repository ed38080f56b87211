package weblogic.xml.util;

import java.util.ArrayList;
import java.util.List;

/**
 * XML whitespace handling (space, tab, newline, carriage return): splitting and
 * the XML Schema "replace" and "collapse" normalizations.
 */
public final class WhitespaceUtils {

  private WhitespaceUtils() {
  }

  /** True for the four XML whitespace characters. */
  public static boolean isWhitespace(char ch) {
    // Only these four; other Unicode spaces, such as no-break space, are not XML whitespace.
    return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r';
  }

  /** Splits s on runs of XML whitespace; a blank string gives an empty list. */
  public static List splitOnXMLWhiteSpace(String s) {
    List result = new ArrayList();
    int len = s.length();
    int i = 0;
    // Example: " a  b\t" gives ["a", "b"]; leading and trailing runs yield no empty strings.
    while (i < len) {
      while (i < len && isWhitespace(s.charAt(i))) {
        i++;
      }
      int start = i;
      while (i < len && !isWhitespace(s.charAt(i))) {
        i++;
      }
      // Skips the empty token left when the string ends in whitespace.
      if (i > start) {
        result.add(s.substring(start, i));
      }
    }
    return result;
  }

  /** XML Schema "replace": every tab, newline and carriage return becomes a space. */
  public static String replace(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      // Length is unchanged: one space per whitespace character.
      sb.append(isWhitespace(ch) ? ' ' : ch);
    }
    return sb.toString();
  }

  /** XML Schema "collapse": replace, then squeeze runs of spaces into one and trim. */
  public static String collapse(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    boolean pendingSpace = false;
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (isWhitespace(ch)) {
        // Only set after some text, so leading whitespace is dropped; trailing whitespace is never
        // written. Example: " a \n b " gives "a b".
        pendingSpace = sb.length() > 0;
      } else {
        if (pendingSpace) {
          sb.append(' ');
          pendingSpace = false;
        }
        sb.append(ch);
      }
    }
    return sb.toString();
  }
}
