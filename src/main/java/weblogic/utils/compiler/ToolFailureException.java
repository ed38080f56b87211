package weblogic.utils.compiler;

/**
 * Thrown by a command-line {@link Tool} when it cannot complete; Tool.run prints
 * the message and exits with a non-zero status.
 */
public class ToolFailureException extends Exception {

  /**
   * This message is all the user sees, because no stack trace is printed for this exception.
   */
  public ToolFailureException(String message) {
    super(message);
  }
}
