package weblogic.utils.compiler;

/**
 * Thrown when generating source code from a template fails.
 */
public class CodeGenerationException extends Exception {

  public CodeGenerationException(String message) {
    super(message);
  }

  /**
   * The message of this exception is the cause's toString().
   */
  public CodeGenerationException(Throwable cause) {
    super(cause);
  }
}
