package weblogic.utils;

/**
 * Thrown by {@link Getopt2} for an unknown option name or a value that does not
 * fit the option's kind.
 */
public class BadOptionException extends Exception {

  /**
   * Checked, so callers of parse, setOption and setFlag must handle it.
   */
  public BadOptionException(String message) {
    super(message);
  }
}
