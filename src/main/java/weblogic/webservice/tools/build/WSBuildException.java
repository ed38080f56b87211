package weblogic.webservice.tools.build;

/**
 * Failure of a build tool. It may wrap the exception that caused it, which getNested returns.
 */
public class WSBuildException extends Exception {

  public WSBuildException(String message) {
    super(message);
  }

  public WSBuildException(Throwable nested) {
    // The message becomes nested's toString(), or null when nested is null.
    super(nested);
  }

  public WSBuildException(String message, Throwable nested) {
    super(message, nested);
  }

  /**
   * The wrapped exception, or null when there is none.
   */
  public Throwable getNested() {
    // The nested exception is held as the standard cause, so printed stack traces show it too.
    return getCause();
  }
}
