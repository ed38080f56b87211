package weblogic.utils;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Static string helpers: splitting on a set of delimiter characters and joining.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Splits s at every character found in delims; empty tokens are dropped and
   * tokens are not trimmed.
   */
  public static String[] splitCompletely(String s, String delims) {
    ArrayList tokens = new ArrayList();
    // StringTokenizer treats each character of delims as a separator and never yields empty
    // tokens, so "a,,b" split on "," gives {"a", "b"}.
    StringTokenizer st = new StringTokenizer(s, delims);
    while (st.hasMoreTokens()) {
      tokens.add(st.nextToken());
    }
    // A string made only of delimiters, or an empty one, gives an empty array.
    return (String[]) tokens.toArray(new String[tokens.size()]);
  }

  /** Joins the parts with sep between them; an empty array gives "". */
  public static String join(String[] parts, String sep) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        sb.append(sep);
      }
      sb.append(parts[i]);
    }
    return sb.toString();
  }
}
