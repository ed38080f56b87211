// Stand-in for the application server's logging system (a host piece): it writes catalogued
// messages to standard error instead of the server log.
package weblogic.logging;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Logs a catalogued message: looks the id up in the named ResourceBundle catalog, formats the
 * arguments into its text and writes the line, headed by the id, to standard error, followed by
 * the stack trace of each Throwable argument. A missing catalog or text logs the id and the
 * arguments as they are. Never throws.
 */
public final class MessageLogger
{
  private MessageLogger() {
  }

  public static void log(String id, Object[] args, String localizerClassName) {
    try {
      String text;
      try {
        String pattern = ResourceBundle.getBundle(localizerClassName).getString(id);
        text = MessageFormat.format(pattern, args);
      } catch (RuntimeException e) {
        // no catalog, no text for the id, or a text MessageFormat cannot read
        StringBuffer sb = new StringBuffer("(no text in " + localizerClassName + ")");
        for (int i = 0; args != null && i < args.length; i++) {
          sb.append(i == 0 ? " " : ", ").append(args[i]);
        }
        text = sb.toString();
      }
      System.err.println("<" + id + "> " + text);
      for (int i = 0; args != null && i < args.length; i++) {
        if (args[i] instanceof Throwable) {
          ((Throwable) args[i]).printStackTrace();
        }
      }
    } catch (RuntimeException e) {
      // e.g. an argument whose toString fails: logging must never cost the caller its id
    }
  }
}
