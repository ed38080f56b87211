package weblogic.utils;

/**
 * Unchecked error thrown when an internal assumption does not hold.
 */
public class AssertionError extends java.lang.AssertionError {

  /**
   * As a java.lang.AssertionError it is an Error, so catch (Exception) does not catch it.
   */
  public AssertionError(String message) {
    super(message);
  }

  public AssertionError(Throwable cause) {
    super(cause);
  }

  public AssertionError(String message, Throwable cause) {
    super(message, cause);
  }
}
