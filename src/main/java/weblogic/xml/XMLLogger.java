package weblogic.xml;

/**
 * Logging for the XML tools: prints a message and a stack trace to stderr.
 */
public final class XMLLogger {

  private XMLLogger() {
  }

  /** Prints msg and the stack trace of t to stderr. */
  public static void logStackTrace(String msg, Throwable t) {
    System.err.println(msg);
    // A null t prints only the message.
    if (t != null) {
      t.printStackTrace();
    }
  }
}
