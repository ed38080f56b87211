package weblogic.xml.schema.binding;

/**
 * Checked exception thrown when XML cannot be read into a Java value.
 */
public class DeserializationException extends Exception {

  public DeserializationException(String msg) {
    super(msg);
  }

  /**
   * Keeps the cause so that the underlying failure stays in the stack trace.
   */
  public DeserializationException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
