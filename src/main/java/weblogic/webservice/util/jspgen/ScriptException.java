package weblogic.webservice.util.jspgen;

/**
 * Thrown by the generate() method of a page or code template class when the template cannot be
 * written.
 */
public class ScriptException extends Exception {
  public ScriptException(String message, Throwable cause) {
    // The cause is kept so that the failure under it shows in the stack trace.
    super(message, cause);
  }
}
