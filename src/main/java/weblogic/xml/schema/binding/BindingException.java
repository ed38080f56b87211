package weblogic.xml.schema.binding;

/**
 * Checked exception for failures while building or using a Java/XML binding.
 */
public class BindingException extends Exception {

  public BindingException(String msg) {
    super(msg);
  }

  /**
   * Keeps the cause so that the underlying failure stays in the stack trace.
   */
  public BindingException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
