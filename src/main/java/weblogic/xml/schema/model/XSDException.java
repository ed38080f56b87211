package weblogic.xml.schema.model;

/**
 * A checked exception for errors in building, parsing or resolving a schema.
 */
public class XSDException extends Exception {

  public XSDException() {
  }

  public XSDException(String message) {
    super(message);
  }

  /**
   * Keeps the cause, so the underlying error shows in the stack trace.
   */
  public XSDException(String message, Throwable cause) {
    super(message, cause);
  }

  public XSDException(Throwable cause) {
    super(cause);
  }
}
