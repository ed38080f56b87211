package weblogic.webservice.util;

/**
 * Failure while opening or reading a web-service archive (ear, war or its descriptor). It may
 * wrap the exception that caused it, which getNested returns.
 */
public class WebServiceJarException extends Exception {

  public WebServiceJarException(String message) {
    super(message);
  }

  public WebServiceJarException(String message, Throwable nested) {
    super(message, nested);
  }

  /**
   * The wrapped exception, or null when there is none.
   */
  public Throwable getNested() {
    // This is the cause passed to the two-argument constructor.
    return getCause();
  }
}
